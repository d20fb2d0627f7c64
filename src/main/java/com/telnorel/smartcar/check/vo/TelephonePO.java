/*
 * Serializable bean holding three strings, a name, a phonetitle and a telephone value, set and
 * read through matching accessors with no checks, so unset fields stay null.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class TelephonePO implements Serializable {
	private String name;
	private String phonetitle;
	private String telephone;

	public String getName() {
		return name;
	}

	public String getPhonetitle() {
		return phonetitle;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhonetitle(String phonetitle) {
		this.phonetitle = phonetitle;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	

}
