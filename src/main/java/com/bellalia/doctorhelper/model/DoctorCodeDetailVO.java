/*
 * Model for a doctor's QR code: its type, title and link, plus nested doctor details and,
 * optionally, details of the union the code belongs to. All fields are private and reached only
 * through paired getters and setters, with no checks or logic between them.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseModel;

public class DoctorCodeDetailVO extends BaseModel
{
	private int codeType; //二维码类型
	private String codeTitle; //二维码标题
	private String codeUrl; //二维码链接地址
	private DoctorDetailVO doctorDetail;
	private UnionDetailVO unionDetail;// unionId有值且代表该专科二维码的专科信息

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public DoctorDetailVO getDoctorDetail() {
		return doctorDetail;
	}

	public void setDoctorDetail(DoctorDetailVO doctorDetail) {
		this.doctorDetail = doctorDetail;
	}

	public UnionDetailVO getUnionDetail() {
		return unionDetail;
	}

	public void setUnionDetail(UnionDetailVO unionDetail) {
		this.unionDetail = unionDetail;
	}

	public String getCodeTitle() {
		return codeTitle;
	}

	public void setCodeTitle(String codeTitle) {
		this.codeTitle = codeTitle;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}
}
