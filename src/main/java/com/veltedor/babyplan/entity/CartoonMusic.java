package com.veltedor.babyplan.entity;

/**
 * One local audio file found by GetSDCardMusic: its title, duration in ms, size in bytes and path.
 */
public class CartoonMusic {
	private String title;
	private int time;
	private long size;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
