package com.net.test.entity;

import java.util.ArrayList;
import java.util.List;

/** A test task of the server's "task" list: its items, how often it may run and where. */
public class Task {

	private int id;

	/** Seconds that must pass before the task runs again. */
	private long interval;

	/** Countries (lower-case ISO codes) where the task runs. */
	private List<String> ISOCountryCode = new ArrayList<String>();

	/** 0: start at a random item and go round; otherwise in order. */
	private int mode;

	private List<TaskData> detail = new ArrayList<TaskData>();

	public int getId() {
		return id;
	}

	public long getInterval() {
		return interval;
	}

	public List<String> getISOCountryCode() {
		return ISOCountryCode;
	}

	public int getMode() {
		return mode;
	}

	public List<TaskData> getDetail() {
		return detail;
	}
}
