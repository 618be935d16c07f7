package com.meltetix.tax.bean;
public class PPT { public String getTitle(){return null;} public String getId(){return null;} public String getImg(){return null;} }
