/*
 * Shows the multi-outlet screen. It filters the shared device list in GlobalData down to devices
 * with exactly four power entries (infos4), and the group list down to groups whose name starts
 * with "4" (mygroupInfos4). Both filtered lists are shown in two expandable lists. Server replies
 * reach viewOperator through the callback registered in onCreate, keyed by msg.arg1, and each
 * branch redraws one or both adapters, re-measures the lists or shows a toast. initView,
 * receiveCMD05 and the CMD7C branch rebuild the filtered lists in place rather than replacing them
 * when they already exist. When no four-outlet device is left, the four-prefixed groups are
 * deleted on the server with CMD77 and cleared locally.
 */
package com.dorbevik.SmartSocket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD77_DelGroup;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD78_ServerDelGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.adapter.MyExpandInfoAdapterMulti;
import com.dorbevik.SmartSocket.adapter.MyExpandInfoAdapterMulti2;
import com.dorbevik.SmartSocket.custom.MyExpandableListView;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the two bottom-menu entries, the add-group and add-device buttons, and the device list
 * (el_dev) and group list (el_group) that the reply handler redraws.
 */
public class MultiSocketControlActivity extends ParActivity {

    private LinearLayout menu_socket;
    private LinearLayout menu_setting;
    private ImageButton btn_add;
    private ImageButton btn_adddevice;

    private MyExpandableListView el_dev,el_group;

    boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With GlobalData.infos still null there is no device data to build the screen from, so it
        // opens LoginActivity and finishes; all setup lives in the else branch.
        if(GlobalData.infos == null){
            startActivity(new Intent(context, LoginActivity.class));
            MultiSocketControlActivity.this.finish();
        }else {
            setContentView(R.layout.multisocketcontrol_layout);
            // context is set after setContentView and before findView, which hands it to both list
            // adapters.
            context = this;

            findView();

            // Called for each server message routed through setCallbackListerner; msg.arg1 holds
            // the command code and, for the exception case, msg.obj holds the parsed command.
            setCallbackListerner(new OnHandlerCallbackListerner() {
                @Override
                public void viewOperator(Message msg) {
                    switch (msg.arg1) {

                        // Device list reply: rebuilds infos4, then either queries timers or
                        // redraws the empty screen; see receiveCMD05.
                        case CMD05_ServerRespondAllDeviceList.Command:
                            receiveCMD05(msg);
                            break;


                        // Status pushes and timer add, edit and delete results only need the
                        // device list redrawn; the three timer results also confirm with a toast.
                        case CMD07_ServerRespondDeviceStatus.Command:
                            ((BaseAdapter) el_dev.getAdapter())
                                    .notifyDataSetChanged();
                            break;
                        case CMD19_ServerAddTimerResult.Command:
                            Util.showToast(MultiSocketControlActivity.this, R.string.addsuccess);
                            ((BaseAdapter) el_dev.getAdapter())
                                    .notifyDataSetChanged();
                            break;
                        case CMD21_ServerModifyTimerResult.Command:
                            Util.showToast(MultiSocketControlActivity.this, R.string.editsuccess);
                            ((BaseAdapter) el_dev.getAdapter())
                                    .notifyDataSetChanged();
                            break;
                        case CMD23_ServerDelTimerResult.Command:
                            Util.showToast(MultiSocketControlActivity.this, R.string.deletesuccess);
                            ((BaseAdapter) el_dev.getAdapter())
                                    .notifyDataSetChanged();
                            break;

                        case CMD11_ServerDelDeviceResult.Command:
                            // After a deletion leaves no four-outlet device, one CMD77 is sent per
                            // four-prefixed group. The local list is then emptied so the group
                            // list shows nothing.
                            if (GlobalData.infos4.size() == 0 && GlobalData.mygroupInfos4 != null) {
                                for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos4) {
                                    PublicCmdHelper.getInstance().sendCmd(new CMD77_DelGroup(mygroupInfo.groupId));
                                }
                                GlobalData.mygroupInfos4.clear();
                                ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();
                            }
                            // Both lists are re-measured before the redraw because a removed
                            // device or group changes their content height.
                            Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
                            Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
                            ((BaseAdapter) el_dev.getAdapter())
                                    .notifyDataSetChanged();
                            break;
                        case CMD09_ServerControlResult.Command:
                            // After a manual switch, marked by switchmanu, the redraw is delayed
                            // by 3000 ms instead of done at once. The flag is cleared right after
                            // scheduling, so only the first control result after it is delayed.
                            if (GlobalData.switchmanu) {
                                System.out.println("GlobalData.switchmanu: " + GlobalData.switchmanu);
                                // A one-shot java.util.Timer runs its task on a background thread,
                                // so the adapter call is posted back with runOnUiThread.
                                // timer.cancel() inside the task ends that thread after the single
                                // run.
                                Timer timer = new Timer();
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((BaseAdapter) el_dev.getAdapter())
                                                        .notifyDataSetChanged();
                                                System.out.println("防闪跳");
                                            }
                                        });
                                        timer.cancel();
                                    }
                                };
                                timer.schedule(task, 3000);
                                GlobalData.switchmanu =false;
                            } else {
                                ((BaseAdapter) el_dev.getAdapter())
                                        .notifyDataSetChanged();
                            }
                            break;
                        // The mask keeps only the low eight bits of the command constant, so the
                        // case label is a value from 0 to 255.
                        case CMDFF_ServerException.Command & 0xFF:
                            // The toast needs the server's error code. It runs only when msg.obj
                            // is the parsed exception object, which also makes the cast on the
                            // next line succeed.
                            if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {

                                final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
                                MultiSocketControlActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Util.showToast2(MultiSocketControlActivity.this,
                                                cmdff.code);
                                    }
                                });
                            }

                            break;
                        // Group deleted: after the toast, both lists are re-measured and redrawn.
                        case CMD78_ServerDelGroupSucc.Command:

                            Util.showToast1(MultiSocketControlActivity.this,getRes(R.string.Deletegroupsuccessfully));
                            Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
                            ((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
                            Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
                            ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();
                            break;
                        case CMD7A_ServerModifyGroupSucc.Command:
                            Util.showToast1(MultiSocketControlActivity.this,getRes(R.string.Changenamesuccessfully));
                            ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();
                            break;
                        // Full group list reply: mygroupInfos4 is reused when present, else
                        // created, then refilled in server order. If mygroupInfos is null, the old
                        // filtered list is left untouched.
                        case CMD7C_ServerReturnAllGroupInfo.Command:
                            if (GlobalData.mygroupInfos != null){
                                if(GlobalData.mygroupInfos4 != null){
                                    GlobalData.mygroupInfos4.clear();
                                }else{
                                    GlobalData.mygroupInfos4= new ArrayList<>();
                                }
                                for (int x = 0; x < GlobalData.mygroupInfos.size(); x++){
                                    // Only the first character is compared, so a name such as
                                    // "4Kitchen" qualifies while "14" does not.
                                    if (GlobalData.mygroupInfos.get(x).groupName.toString().substring(0,1).equals("4")){
                                        GlobalData.mygroupInfos4.add(GlobalData.mygroupInfos.get(x));
                                    }
                                }
                            }
                            Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
                            ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();
                            break;
                        // Uses the same low-byte masking as the exception case; a group control
                        // result only redraws the group list.
                        case CMD8E_ServerControlGroupDeviceSucc.Command & 0xFF:
                            ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();
                            break;
                        // Device modified: toast, then a device list redraw with no re-measure.
                        case CMD13_ServerModifyDeviceResult.Command:
                            Util.showToast1(MultiSocketControlActivity.this,getRes(R.string.Modifysuccessfully));
                            ((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            });
            initView();
            initViewListener();
        }


    }
    /**
     * infos4 is rebuilt from infos, keeping only entries whose deviceStatus.power list has exactly
     * four items; an empty infos just empties infos4. If any remain, the timers of the first
     * device are requested with CMD24. Otherwise the helper's timer and the wait dialog are
     * cancelled and initView runs, which offers to add a device.
     */
    @Override
    void receiveCMD05(Message msg){
        //收到CMD05应答
        if (GlobalData.infos.size() > 0) {
            if(GlobalData.infos4 != null){
                GlobalData.infos4.clear();
            }else{
                GlobalData.infos4 = new ArrayList<>();
            }

            for (int x = 0; x < GlobalData.infos.size(); x++) {
                // A device with 4 power entries is kept; one with 1 or 2 is skipped.
                if (GlobalData.infos.get(x).deviceStatus.power.size() == 4) {
                    GlobalData.infos4.add(GlobalData.infos.get(x));
                }
            }
        } else if (GlobalData.infos4 != null) {
            GlobalData.infos4.clear();
        }

        if (GlobalData.infos4.size() > 0 ) {

            // Timers are requested only for the device at index 0 of infos4.
            CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(GlobalData.infos4.get(0).deviceStatus.id);
            PublicCmdHelper.getInstance().sendCmd(cmd24);
        }else{
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelWaitDialog();
            initView();
        }
    }

    /**
     * Redraws the device list before the base class handles the timer reply.
     */
    @Override
    void receiveCMD25(){
        ((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
        super.receiveCMD25();
    }

    @Override
    protected void onStart() {
        // Each time the screen becomes visible, both lists are re-measured and the group list
        // redrawn from the current GlobalData. Then the empty-device group cleanup runs.
        super.onStart();
        Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
        Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
        ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();

        // Same cleanup as the CMD11 reply: with no four-outlet devices left, all four-prefixed
        // groups are deleted on the server and locally.
        if (GlobalData.infos4 != null && GlobalData.infos4.size() == 0 && GlobalData.mygroupInfos4 != null) {
            for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos4) {
                PublicCmdHelper.getInstance().sendCmd(new CMD77_DelGroup(mygroupInfo.groupId));
            }
            GlobalData.mygroupInfos4.clear();
            Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
            ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();

        }
    }

    /**
     * Rebuilds infos4 the same way as receiveCMD05, but only when infos has entries; with an empty
     * infos the previous infos4 contents stay. The four-prefixed group list is then rebuilt from
     * mygroupInfos.
     */
    @Override
    void initView() {
        if (GlobalData.infos.size() > 0) {
            if(GlobalData.infos4 != null){
                GlobalData.infos4.clear();
            }else{
                GlobalData.infos4 = new ArrayList<>();
            }
            for (int x = 0; x < GlobalData.infos.size(); x++) {
                if (GlobalData.infos.get(x).deviceStatus.power.size() == 4) {
                    GlobalData.infos4.add(GlobalData.infos.get(x));
                }
            }
        }
        // show() returns at once, so the group rebuild below runs while the dialog is still open.
        if(GlobalData.infos4.size()==0)
            new AlertDialog.Builder(MultiSocketControlActivity.this)
                    .setTitle(getRes(R.string.NoMultiSocketfound))
                    .setMessage(getRes(R.string.Doyouwanttoaddonenow))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击"确认"后的操作
                            Intent intent = new Intent(MultiSocketControlActivity.this,ConfigMultiActivity.class);
                            // This screen is not finished, so returning from configuration comes
                            // back here and runs onStart again.
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        }
                    }).show();
        if (GlobalData.mygroupInfos != null){
            if(GlobalData.mygroupInfos4 != null){
                GlobalData.mygroupInfos4.clear();
            }else{
                GlobalData.mygroupInfos4= new ArrayList<>();
            }
            for (int x = 0; x < GlobalData.mygroupInfos.size(); x++){
                // Same "4"-prefix rule as the CMD7C reply; an empty groupName throws here too.
                if (GlobalData.mygroupInfos.get(x).groupName.toString().substring(0,1).equals("4")){
                    GlobalData.mygroupInfos4.add(GlobalData.mygroupInfos.get(x));
                }
            }
        }
    }

    /**
     * Binds the views and attaches both adapters. It needs context already set, since each adapter
     * receives it.
     */
    private void findView() {
        menu_socket = (LinearLayout) findViewById(R.id.ly_socket);
        menu_setting = (LinearLayout) findViewById(R.id.ly_setting);
        btn_add = (ImageButton) findViewById(R.id.btn_add);
        el_dev = (MyExpandableListView) findViewById(R.id.el_dev);
        MyExpandInfoAdapterMulti adapter1 = new MyExpandInfoAdapterMulti(context);
        el_dev.setAdapter(adapter1);

        // Only one device stays open: expanding one collapses every other position from 0 to
        // infos4.size()-1. With three devices, expanding position 2 collapses 0 and 1. The list is
        // then re-measured because its height depends on the open children.
        el_dev.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < GlobalData.infos4.size(); i++) {
                    if (groupPosition != i) {
                        el_dev.collapseGroup(i);
                    }
                }

                Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);

                ((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();

            }
        });

        el_group = (MyExpandableListView) findViewById(R.id.el_group);
        MyExpandInfoAdapterMulti2 adapter2 = new MyExpandInfoAdapterMulti2(context);
        el_group.setAdapter(adapter2);

        // Applies the same single-open rule to groups, bounded by mygroupInfos4.size().
        el_group.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < GlobalData.mygroupInfos4.size(); i++) {
                    if (groupPosition != i) {
                        el_group.collapseGroup(i);
                    }
                }

                Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);

                ((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();

            }
        });



        btn_adddevice = (ImageButton) findViewById(R.id.btn_add_device);
    }

    /**
     * Wires the menu entries and buttons to the socket list, settings, add-group and
     * device-configuration screens, all opened on top of this one.
     */
    private void initViewListener() {

        menu_socket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MultiSocketControlActivity.this,SocketControlActivity.class);
                startActivity(intent);
            }
        });

        menu_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MultiSocketControlActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("addgroup","addgroup");
                Intent intent = new Intent(MultiSocketControlActivity.this,AddMultigroupActivity.class);
                startActivity(intent);
            }
        });

        btn_adddevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumptoconfig is reset to 0 only on this path; the dialog in initView opens the
                // same screen without touching it.
                GlobalData.jumptoconfig = 0;
                Intent intent = new Intent(MultiSocketControlActivity.this, ConfigMultiActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Back does not leave the screen directly. It asks for confirmation and, on OK, logs out.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(MultiSocketControlActivity.this)
                .setTitle(getRes(R.string.warning))
                .setMessage(getRes(R.string.suretologout))
                .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击"确认"后的操作
                        PublicCmdHelper.getInstance().releaseThread();
                        // The network thread is released before the socket closes.
                        PublicCmdHelper.getInstance().closeSocket();
                        // Every shared device and group list is emptied and the account object
                        // dropped, so the next login builds its lists from scratch.
                        GlobalData.infos.clear();
                        GlobalData.infos1.clear();
                        GlobalData.infos4.clear();
                        GlobalData.mygroupInfos.clear();
                        GlobalData.mygroupInfos1.clear();
                        GlobalData.mygroupInfos4.clear();
                        GlobalData.ua = null;
                        remember();
                        Intent intent = new Intent(MultiSocketControlActivity.this, LoginActivity.class);
                        // If a LoginActivity already sits in the task, FLAG_ACTIVITY_CLEAR_TOP
                        // removes the activities above it. finish() also removes this screen, so
                        // back from login does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        MultiSocketControlActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        System.out.println("MultiSocketControlActivity onDestroy!");
        super.onDestroy();
    }


    /**
     * Resolves a string resource against this activity; getResString does the same lookup for any
     * Context.
     */
    @Override
    String getRes(int id) {
        return getResString(this, id);
    }
    public static String getResString(Context context, int id)
    {
        Resources res = context.getResources();
        return res.getString(id);
    }
}
