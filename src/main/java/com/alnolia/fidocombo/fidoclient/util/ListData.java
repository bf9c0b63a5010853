package com.alnolia.fidocombo.fidoclient.util;

import android.graphics.Bitmap;

/**
 * One row of the authenticator selector list: icon, title and second line.
 */
public class ListData {
	public Bitmap mIcon;
	public String mTitle;
	public String mDate;
}
