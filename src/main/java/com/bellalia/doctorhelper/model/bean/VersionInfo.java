/*
 * Plain holder made only of strings, describing a version record that includes a download URL.
 */
package com.bellalia.doctorhelper.model.bean;

public class VersionInfo {
	public String id;
	public String info;
	public String code;
	public String name;
	public String version;
	public String device;
	public String downloadUrl;
}
