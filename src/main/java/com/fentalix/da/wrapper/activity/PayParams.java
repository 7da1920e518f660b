/*
 * Mutable holder for a single pay unit string, which is null until set.
 */
package com.fentalix.da.wrapper.activity;

/**
 * 计费参数
 */
public class PayParams {
	private String payUnit;

	public String getPayUnit() {
		return payUnit;
	}

	public void setPayUnit(String payUnit) {
		this.payUnit = payUnit;
	}
}
