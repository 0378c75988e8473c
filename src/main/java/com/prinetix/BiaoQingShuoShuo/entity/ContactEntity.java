/*
 * Holds a phone and a name as a serializable value; equals and hashCode both use exactly these two
 * fields and accept null in either, so two contacts with the same phone and name count as one in a
 * set or map.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

import java.io.Serializable;

public class ContactEntity implements Serializable {
	private String phone;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public ContactEntity() {
	}
	@Override
	public String toString() {
		// Each value is wrapped in double quotes inside braces, e.g. phone 123 and name Li give
		// {phone="123", name="Li"}.
		return "{" +
				"phone=\"" + phone + "\"" +
				", name=\"" + name + "\"" +
				'}';
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ContactEntity that = (ContactEntity) o;

		if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
		return name != null ? name.equals(that.name) : that.name == null;
	}
	@Override
	public int hashCode() {
		int result = phone != null ? phone.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}
}
