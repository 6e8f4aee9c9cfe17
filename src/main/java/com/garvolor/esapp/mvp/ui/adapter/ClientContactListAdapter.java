/*
 * Fills a contact row from a ClientContact with name, sex, a contacts-type badge, phone, position,
 * birthday and a KP flag, each behind its label. Taps on the follow view are not handled here;
 * they go through the adapter's child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientContact;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientContactListAdapter extends BaseQuickAdapter<ClientContact, BaseViewHolder> {
    public ClientContactListAdapter(List<ClientContact> list) {
        super(R.layout.client_contact_item, list);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, ClientContact clientContact) {
        // Registers lt_follow for child clicks on every bind, so the screen's
        // OnItemChildClickListener receives its taps along with this row's position.
        baseViewHolder.addOnClickListener(R.id.lt_follow);
        String name = clientContact.getName();
        if (name == null) {
            name = "";
        }
        baseViewHolder.setText(R.id.lt_name, name);
        // Sex codes 1 and 2 map to the two labels, and any other code, such as 0, shows an empty
        // text.
        String sexText = clientContact.getSex() == 1 ? "男" : clientContact.getSex() == 2 ? "女" : "";
        baseViewHolder.setText(R.id.lt_sex, sexText);
        // The badge is toggled with setVisible, and only contacts type 1 makes it visible.
        baseViewHolder.setVisible(R.id.lt_contacts_type, clientContact.getContacts_type() == 1);
        String phone = clientContact.getPhone();
        baseViewHolder.setText(R.id.lt_tel_phone, "手机号码：" + (phone == null ? "" : phone));
        String position_name = clientContact.getPosition_name();
        baseViewHolder.setText(R.id.lt_position, "部门职务：" + (position_name == null ? "" : position_name));
        // A birthday of 0 means unset and shows blank. Any other value is multiplied by 1000
        // before it is passed to millis2String.
        baseViewHolder.setText(R.id.lt_birthday, "生日：" + (clientContact.getBirthday() != 0 ? TimeUtils.millis2String(clientContact.getBirthday() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) : ""));
        // Only the value 1 gives the yes label, while 0 or any other value gives the no label.
        baseViewHolder.setText(R.id.lt_is_kp, "是否KP：" + (clientContact.is_kp() == 1 ? "是" : "否"));
    }
}
