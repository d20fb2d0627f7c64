package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 周边违章信息
 */
public class NearIllegalPO implements Serializable {
}
