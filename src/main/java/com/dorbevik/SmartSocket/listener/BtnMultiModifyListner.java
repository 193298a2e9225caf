/*
 * Rename dialog for a group in GlobalData.mygroupInfos4. Stored names carry one leading character,
 * which is hidden while editing and written back as "4" when the new name is sent. The entry is
 * trimmed. An unchanged name does nothing, an empty or already used name shows a toast, and any
 * other name sends a modify-group command.
 */
package com.dorbevik.SmartSocket.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.norsavan.protocol.cmd.client.CMD79_ModifyGroup;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.Util;

public class BtnMultiModifyListner implements View.OnClickListener {
	private Context context;

	public BtnMultiModifyListner(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold an Integer position into mygroupInfos4.
		int pos = (Integer) v.getTag();
		ModifyGroup(pos);
	}

	private void ModifyGroup(final int pos) {
		final EditText texta = new EditText(context);
		// substring(1) drops the stored prefix, so "4Kitchen" is edited as "Kitchen". A stored
		// name must therefore be at least one character long.
		final String nameString = GlobalData.mygroupInfos4.get(pos).groupName.substring(1);
		texta.setText(nameString);
		texta.setSelection(nameString.length()); // 将光标移到最后
		texta.setInputType(InputType.TYPE_CLASS_TEXT); // 文本类型
		new AlertDialog.Builder(context)
				.setTitle(R.string.Changethegroupname)
				.setView(texta)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								boolean isexist = false;
								String newname = texta.getText().toString()
										.trim();
								if (!newname.equals(nameString)) {
									// Every group's stripped name is compared, including this
									// group's. Its own name cannot match, because an unchanged
									// name returns below.
									for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos4) {
										if (mygroupInfo.groupName.substring(1)
												.equals(newname)) {
											// 组名相等
											isexist = true;
										}
									}
								} else {
									// 名字未作修改
									return;
								}
								// This emptiness check runs after the duplicate scan but takes
								// precedence, so a blank entry always gets the empty-name toast.
								if (!newname.equals("")) {
									if (!isexist) {
										String groupId = GlobalData.mygroupInfos4
												.get(pos).groupId;
										CMD79_ModifyGroup cmd79 = new CMD79_ModifyGroup(
												groupId, "4" + newname);
										PublicCmdHelper.getInstance().sendCmd(
												cmd79);
									} else {
										Util.showToast1(context,
												getRes(R.string.Newname));
									}
								} else {
									Util.showToast1(context,
											getRes(R.string.Newnamecannotbenull));
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	// 利用资源文件获取字符串
	String getRes(int id) {
		return getResString(context, id);
	}

	// 获取资源文件中的字符串
	public static String getResString(Context context, int id) {
		// Static so other code can read a string resource from any Context.
		Resources res = context.getResources();
		String str = res.getString(id);
		return str;
	}
}
