/*
 * Plain holder of two string properties, sctitle and scbackcolor, each read and written only
 * through its getter and setter.
 */
package com.alsabex.mzmf.scwidget;

public class SCImageTabScreen
{
	private String sctitle;
	private String scbackcolor;

	public String getSctitle()
	{
		return sctitle;
	}

	public void setSctitle(String sctitle)
	{
		this.sctitle = sctitle;
	}

	public String getScbackcolor()
	{
		return scbackcolor;
	}

	public void setScbackcolor(String scbackcolor)
	{
		this.scbackcolor = scbackcolor;
	}
}
