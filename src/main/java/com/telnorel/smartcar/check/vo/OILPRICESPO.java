/*
 * Serializable holder for four String values named b0, b90, b93 and b97. Each is stored and
 * returned exactly as given, with no parsing, and is null until set.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class OILPRICESPO implements Serializable {
	private String b0;
	private String b90;
	private String b93;
	private String b97;

	public String getB0() {
		return this.b0;
	}

	public String getB90() {
		return this.b90;
	}

	public String getB93() {
		return this.b93;
	}

	public String getB97() {
		return this.b97;
	}

	public void setB0(String b0) {
		this.b0 = b0;
	}

	public void setB90(String b90) {
		this.b90 = b90;
	}

	public void setB93(String b93) {
		this.b93 = b93;
	}

	public void setB97(String b97) {
		this.b97 = b97;
	}
}
