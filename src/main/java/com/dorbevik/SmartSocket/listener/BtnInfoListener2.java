/*
 * Opens GroupMultiInfoActivity for the group whose position sits in the clicked view's Integer
 * tag, passing that position as the "groupNum" extra.
 */
package com.dorbevik.SmartSocket.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorbevik.SmartSocket.GroupMultiInfoActivity;

public class BtnInfoListener2 implements View.OnClickListener {
  private Context context;
  
  public BtnInfoListener2(Context context){
    this.context = context;
  }
  
  @Override
  public void onClick(View v) {
    int pos = (Integer)v.getTag();
    getInfo(pos);
  }
  
  private void getInfo(int pos){
    Intent intent = new Intent(context,GroupMultiInfoActivity.class);
    intent.putExtra("groupNum", pos);
    context.startActivity(intent);
  }
}
