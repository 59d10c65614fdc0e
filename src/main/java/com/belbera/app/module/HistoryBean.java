/*
 * Holds one saved person's fields and is filled only through its setters. time can be set, but
 * this class has no getter for it.
 */
package com.belbera.app.module;

/**
 * A person saved to history. id is the record id, time the save time in milliseconds.
 */
public class HistoryBean {
	private int id;
	private String name;
	private String sex;
	private String birthday;
	private String gongli;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGongli() {
		return gongli;
	}

	public void setGongli(String gongli) {
		this.gongli = gongli;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
