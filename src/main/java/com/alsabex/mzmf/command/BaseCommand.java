package com.alsabex.mzmf.command;

/**
 * 指令基类
 * 
 */
public class BaseCommand {
	
	/**
	 * 默认的空构造函数
	 */
	public BaseCommand(){
		
	}

}
