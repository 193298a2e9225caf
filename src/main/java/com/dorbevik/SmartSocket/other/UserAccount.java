/*
 * Local login record built on UserInfo, adding a storage id and the remember and auto-login flags
 * that DbHelper saves as integers.
 */
package com.dorbevik.SmartSocket.other;

import com.norsavan.protocol.object.UserInfo;

public class UserAccount extends UserInfo{

    		public int id;
    			public int remenber=0;
    			public int isAutoLogin=0;

    				/**
    				 * An id of -1 marks an account that has not been given a row id.
    				 */
    				public UserAccount() {
   						id = -1;
   					}
    			  			/**
    			  			 * Copies every field DbHelper stores except offset and appid, which
    			  			 * keep whatever the UserInfo constructor gives them.
    			  			 */
    			  			public UserAccount(UserAccount ua) {
   						id = ua.id;
    			  		name = ua.name;
   						pass = ua.pass;
   						userid = ua.userid;
   						phone = ua.phone;
   						email = ua.email;
   						remenber = ua.remenber;
   						isAutoLogin = ua.isAutoLogin;
  				}


    	public String getUserAccount() {
   					return name;
   				}

    				public void setUserName(String userAccount) {
    						name = userAccount;
    					}

    				public String getUserPassword() {
    						return pass;
    				}

    				 public void setUserPassword(String userPassword) {
       						pass = userPassword;
  					 }
}
