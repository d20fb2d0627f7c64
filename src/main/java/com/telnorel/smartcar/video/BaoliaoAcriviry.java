package com.telnorel.smartcar.video;
public class BaoliaoAcriviry extends android.app.Activity {}
