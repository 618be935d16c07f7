/*
 * Holds the client's initial configuration as public static, non-final state, so every screen
 * shares one copy for the life of the process; each list starts empty and holds whatever other
 * code later adds or assigns, with no synchronization around it.
 */
package com.jalvenor.conf;

import com.jalvenor.bean.Booking;
import com.jalvenor.bean.BookingOperation;
import com.jalvenor.bean.Branch;
import com.jalvenor.bean.SubType;
import com.jalvenor.bean.TicketGroup;
import com.jalvenor.mycenter.Userinfo;

import java.util.ArrayList;

/**
 * 客户端初始化配置信息
 * 
 */
public class ConfigData {

	public static long parentBranchId = -1;
	
	public static ArrayList<Branch>branchList= new ArrayList<Branch>();
	
	public static ArrayList<TicketGroup>ticketgroupList = new ArrayList<TicketGroup>();
	
	public static ArrayList<SubType>subtypeList = new ArrayList<SubType>();
	
	public static ArrayList<Booking>mybookingList = new ArrayList<Booking>();
	
	public static ArrayList<BookingOperation>bookingoperationList = new ArrayList<BookingOperation>();
	
	public static ArrayList<Userinfo>userinfoList = new ArrayList<Userinfo>();
	
	
	
}
