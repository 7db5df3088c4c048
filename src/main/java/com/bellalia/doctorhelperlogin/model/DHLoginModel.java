/*
 * Declares no members of its own, so all of its behaviour comes from BaseModel.
 */
package com.bellalia.doctorhelperlogin.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorhelperlogin.contract.DHLoginContract;

public class DHLoginModel extends BaseModel implements DHLoginContract.IModel {

}
