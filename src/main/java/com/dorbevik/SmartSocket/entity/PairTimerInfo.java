/*
 * Pairs an on timer with an off timer that must share the same schedinfo.Remark3 value, which
 * getUuid returns as the pair's id. The constructor rejects a mismatched pair with an exception,
 * while the setters print a stack trace and keep the old value. Either timer may be null, and the
 * getters fall back to whichever one is present.
 */
package com.dorbevik.SmartSocket.entity;

import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.device.Device;

import java.io.Serializable;

public class PairTimerInfo implements Serializable{
  private static final long serialVersionUID = 1L;
  
  private String remark;
  private TimerInfo timerInfoOn;
  private TimerInfo timerInfoOff;
  
  public PairTimerInfo(){
  }
  /**
   * Throws only when both timers are given and their Remark3 values differ; a null timer is
   * accepted without a check.
   */
  public PairTimerInfo(TimerInfo on, TimerInfo off) throws UUIDDifferException{
    if( off!=null && on!=null && !on.schedinfo.Remark3.equals(off.schedinfo.Remark3)){
      throw new UUIDDifferException();
    }
    timerInfoOn = on;
    timerInfoOff = off;
  }
  
  public TimerInfo getTimerInfoOn() {
    return timerInfoOn;
  }

  public void setTimerInfoOn(TimerInfo timerInfoOn) {
    // Compares the new on timer with the current off timer. On a mismatch the field keeps its old
    // value and the caller gets no error beyond the printed trace. Passing null always clears the
    // field.
    if( timerInfoOff!=null && timerInfoOn!=null && !timerInfoOn.schedinfo.Remark3.equals(timerInfoOff.schedinfo.Remark3)){
      try {
        throw new UUIDDifferException();
      } catch (UUIDDifferException e) {
        e.printStackTrace();
      }
    }else{
      this.timerInfoOn = timerInfoOn;
    }
  }

  public TimerInfo getTimerInfoOff() {
    return timerInfoOff;
  }

  public void setTimerInfoOff(TimerInfo timerInfoOff) {
    if( timerInfoOff!=null && timerInfoOn!=null && !timerInfoOn.schedinfo.Remark3.equals(timerInfoOff.schedinfo.Remark3)){
      try {
        throw new UUIDDifferException();
      } catch (UUIDDifferException e) {
        e.printStackTrace();
      }
    }else{
      this.timerInfoOff = timerInfoOff;
    }
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
  
  public Device getDevice(){
    // The off timer's device takes priority, then the on timer's; with neither timer the result is
    // null.
    return timerInfoOff!=null?timerInfoOff.ctrlinfo:timerInfoOn!=null?timerInfoOn.ctrlinfo:null;
  }
  
  public String getTimerOnId(){
    return timerInfoOn!=null?timerInfoOn.schedinfo.id:null;
  }
  
  public String getTimerOffId(){
    return timerInfoOff!=null?timerInfoOff.schedinfo.id:null;
  }
  
  public String getUuid(){
    return timerInfoOff!=null?timerInfoOff.schedinfo.Remark3:timerInfoOn!=null?timerInfoOn.schedinfo.Remark3:null;
  }
  
  public boolean enable(){
    // Unlike getDevice and getUuid, this prefers the on timer. With neither timer it reports the
    // pair as disabled.
    TimerInfo ti = timerInfoOn==null?timerInfoOff:timerInfoOn;
    return ti==null?false:ti.schedinfo.enabled;
  }
  
  /**
   * An inner checked exception; only the constructor lets it reach the caller.
   */
  class UUIDDifferException extends Exception {
    private static final long serialVersionUID = 1L;

    public UUIDDifferException() {
      super("Uuid of the pair of timer is difference!");
    }
    
    public UUIDDifferException(String msg) {
      super(msg);
    }
  }
}
