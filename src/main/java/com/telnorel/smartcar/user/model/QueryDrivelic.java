/*
 * Adds nothing to DriveLicense. It only gives driving licence query results their own type.
 */
package com.telnorel.smartcar.user.model;

import com.telnorel.smartcar.carkeeper.vo.DriveLicense;

/**
 * 驾驶证（查询结果）：即 carkeeper 的 DriveLicense
 */
public class QueryDrivelic extends DriveLicense {

	private static final long serialVersionUID = 1L;
}
