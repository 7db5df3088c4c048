package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

/**
 * The doctor a QR code invites to.
 */
public class DoctorDetailVO extends BaseModel {
}
