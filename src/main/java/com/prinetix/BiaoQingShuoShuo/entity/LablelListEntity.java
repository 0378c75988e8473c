/*
 * Four public String fields and no methods; callers read and write them directly.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class LablelListEntity {
	public String code;
	public String uid;
	public String name;
	public String type;
}
