/*
 * App-wide state kept in static fields: the logged-in UserAccount, device AppInfo lists, group
 * lists, login flags, result codes with their messages, and shared date formats. Every class reads
 * and writes the same fields, since nothing here is created per instance. The add, remove and
 * clear helpers lock on the infos list itself, and getGroupInfos locks on mygroupInfos. Both lists
 * start out null, so they must be assigned before those methods run, or the synchronized block
 * throws NullPointerException.
 */
package com.dorbevik.SmartSocket.other;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalData {

    /**
     * Result codes from server replies; codes 0 through 19 also index ERROR_STR_ARR, so code 7
     * reads "mac not exist!".
     */
    public static final int CODE_SUCC = 0;
    public static final int CODE_FAIL = 1;

    public static final int CODE_ERROR_USER_PASS_ERROR = 2;
    public static final int CODE_ERROR_USERNAME_NOT_EXIST = 3;
    public static final int CODE_ERROR_USERNAME_EXIST = 4;
    public static final int CODE_ERROR_MAC_OFFLINE = 5;
    public static final int CODE_ERROR_MAC_EXIST = 6;
    public static final int CODE_ERROR_MAC_NOT_EXIST = 7;
    /** 不是用戶的MAC地址 */
    public static final int CODE_ERROR_NOT_BINDING_MAC = 8;
    public static final int CODE_ERROR_EMAIL_ERROR = 9;
    public static final int CODE_ERROR_MAC_LIST_NOT_EXIST = 10;
    public static final int CODE_ERROR_USER_FORBID = 11;
    public static final int CODE_ERROR_OPERATE_FAIL = 12;
    public static final int CODE_ERROR_CMD_ERROR = 13;
    public static final int CODE_ERROR_MAC_PASS_ERROR = 14;
    public static final int CODE_ERROR_MAC_BINDED = 15;
    public static final int CODE_ERROR_DEVID_ERROR = 16;
    public static final int CODE_ERROR_PASSWORD_NOT_EQULAS = 17;


    public static final int CODE_ERROR_MASTER = 18;
    public static final int CODE_ERROR_MASTER_PARAMS = 19;
    public static final int CODE_ERROR_USERNAME_FORMAT = 44;


    /* 表示断开 */
    public static final int DISCONNET = 0xFFFF;


    public static UserAccount ua;
    /**
     * Left null here; assign it before calling clearDeviceInfos, getInfos, addInfo or removeInfos,
     * because each of them locks on this object.
     */
    public static List<AppInfo> infos;
    public static List<AppInfo> infos1 = new ArrayList<AppInfo>();
    /** APP ID */
    public static final int APPID = 0;

    /** 邮箱地址**/
    public static String Email;


    public static String Oldname;
    public static AppInfo infos44;

    public static List<AppInfo> infos4 = new ArrayList<AppInfo>();

    public static List<MyGroupInfo> mygroupInfos;
    /**
     * Returns the live list, not a copy; the lock is released on return, so a caller that iterates
     * it must hold the list's monitor itself to stay ordered with other locked access.
     */
    public static List<MyGroupInfo> getGroupInfos() {
        synchronized (mygroupInfos)
        {

            return mygroupInfos;
        }
    }

    public static int pos=0;
    public static int pos1=0;

    /** 定时器  */
    public static  HashMap<String , List<Boolean>> weekTimer = new HashMap<String, List< Boolean>>();

    public static String group_id;

    /** 是否登录 */
    public static boolean isLogin = false;

    public static int jumptoconfig=0;

    public static int selected = 0;

    public static boolean switchmanu = false;

    public static AppInfo infos14;

    public static List<MyGroupInfo> mygroupInfos1=new ArrayList<MyGroupInfo>();

    public static List<MyGroupInfo> mygroupInfos4 = new ArrayList<MyGroupInfo>();

    /** 当前应用是否为第一次启动 */
    public static boolean isAppFirstStart = true;

    /* 错误描述 */
    public static final String[] ERROR_STR_ARR = { "",// 0
            "fail",// 1
            "username or password error!",// 2
            "username not exist!",// 3
            "username has exist!",// 4
            "mac not online!",// 5
            "mac exist!",// 6
            "mac not exist!",// 7
            "user don't have the mac!",// 8
            "email is wrong!",// 9
            "macList not exist!",// 10
            "user forbid!",// 11
            "operate failed!",// 12
            "control cmd error!",// 13
            "the mac error or password error!",// 14
            "the mac has been binded!",// 15
            "devid error.",// 16
            "password not equals",// 17
            "connect to master fail",//18
            "params to master error",//19
             "user name format error"};//20

    /**
     * SimpleDateFormat keeps mutable state while formatting and parsing, so these shared instances
     * must be used from one thread at a time; format1 yields 14 digits with no separators, format2
     * a dashed date with hours and minutes, and format3 the same without the year.
     */
    @SuppressLint("SimpleDateFormat") 	public static final SimpleDateFormat format1 = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    @SuppressLint("SimpleDateFormat") 	public static final SimpleDateFormat format2 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    @SuppressLint("SimpleDateFormat") 	  public final static SimpleDateFormat format3 = new SimpleDateFormat(
            "MM-dd HH:mm");




    public static void clearDeviceInfos() {
        synchronized (infos)
        {
            infos.clear();
        }
    }


    /**
     * Hands back the same list object that addInfo and removeInfos change; iteration outside a
     * synchronized (infos) block is not ordered with those calls.
     */
    public static List<AppInfo> getInfos() {
        synchronized (infos)
        {
            return infos;
        }
    }



    public static void addInfo(AppInfo info) {
        synchronized (infos)
        {
            infos.add(info);
        }
    }

    /**
     * Removes the first element equal to info; AppInfo does not override equals, so this matches
     * by identity.
     */
    public static void removeInfos(AppInfo info) {
        synchronized (infos)
        {
            infos.remove(info);
        }
    }


    /**
     * Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public static void removeInfos(int index) {
        synchronized (infos)
        {
            infos.remove(index);
        }
    }




}
