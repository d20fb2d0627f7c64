package com.telnorel.smartcar.user.model;

/**
 * 吐槽车友信息列表项
 */
public class Userinforlist {
}
