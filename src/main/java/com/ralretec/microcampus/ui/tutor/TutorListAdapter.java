/*
 * Binds Tutor records to the rows of the find-tutor list. setDatas replaces the list and
 * appendDatas extends it, each followed by notifyDataSetChanged. getDatas returns the same list
 * object, which the click and refresh listeners index into. getView reuses rows through a
 * ViewHolder and builds the display text from each record: avatar, name, title, time, grade,
 * education with subjects, price and area.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.ui.tutor.model.SubjectInfo;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.TutorUser;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 *
 */
public class TutorListAdapter extends BaseAdapter {
    //数据集合
    private List<Tutor> datas = new ArrayList<Tutor>();
    //布局对象
    private LayoutInflater inflater;
    //图片加载类
    private ImageLoader imageLoader;
    //图片加载选项
    private DisplayImageOptions displayOptions;

    /**
     * The inflater is built from the given context. The image loader and its display options are
     * supplied by the caller and used for every row.
     */
    public TutorListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        inflater = LayoutInflater.from(context);
    }

    public void setType(String type) {
        notifyDataSetChanged();
    }

    /**
     * The given list is kept by reference, not copied, so later appends go into the caller's list.
     */
    public void setDatas(List<Tutor> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Tutor> getDatas() {
        return this.datas;
    }

    /**
     * The new tutors are added after the existing rows, in their given order.
     */
    public void appendDatas(List<Tutor> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * The row id is simply the position, not an id taken from the Tutor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once and stored in the tag; a
        // reused row gets them back from the tag.
        if (convertView == null) {
            // The row is inflated with a null parent, so it is not attached here; the ListView
            // attaches it.
            convertView = inflater.inflate(R.layout.find_tutor_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.header_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.gradeText = (TextView) convertView.findViewById(R.id.text_grade);
            holder.addressText = (TextView) convertView.findViewById(R.id.text_address);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            holder.subjectText = (TextView) convertView.findViewById(R.id.text_subject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Tutor data = datas.get(position);


        // The default avatar background is set first, and again in each branch, so a reused row
        // never keeps the previous tutor's background.
        holder.avatar.setBackgroundResource(R.drawable.avatar_find_default);

        TutorUser user = data.getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                holder.avatar.setBackgroundResource(R.drawable.avatar_find_default);
                imageLoader.displayImage(user.getAvatar(), holder.avatar, displayOptions);
            } else {
                holder.avatar.setBackgroundResource(R.drawable.avatar_find_default);
                // An empty URL still goes through the image loader, which then applies its
                // empty-URI options to this view.
                imageLoader.displayImage("", holder.avatar, displayOptions);
            }
            holder.nameText.setText(user.getName());
        } else {
            // Without a user the name is cleared, so a reused row does not show an old name.
            holder.avatar.setBackgroundResource(R.drawable.avatar_find_default);
            holder.nameText.setText("");
        }

        holder.titleText.setText(data.getTitle());
        holder.timeText.setText(StringDateUtils.getTutorInfoTime(data.getCreateAt()));

        final List<SubjectInfo> list = data.getSubjects();
        final StringBuilder stringBuilder = new StringBuilder();
        String gradeStr = data.getGradeName();
        String educationName = "";

        // Only the first non-empty education name is kept (trimmed), while every subject name is
        // joined. For example, subjects 数学 and 英语 under 初中 give educationName 初中 and the text
        // 数学,英语.
        for (int i = 0; i < list.size(); i++) {
            SubjectInfo item = list.get(i);
            if (TextUtils.isEmpty(educationName)) {
                educationName = item.getEducationName().trim();
            }
            stringBuilder.append(item.getSubjectName());
            // A comma follows each subject except the last, so a single subject gets none.
            if (list.size() > 1 && i < (list.size() - 1)) {
                stringBuilder.append(",");
            }

        }
        if (!TextUtils.isEmpty(gradeStr)) {
            holder.gradeText.setText(gradeStr);
            holder.gradeText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space, so the other texts do not
            // shift.
            holder.gradeText.setVisibility(View.INVISIBLE);
        }
        // Education name and subjects are joined without a space, for example 初中数学,英语. The label
        // is shown only when both parts are non-empty.
        if (!TextUtils.isEmpty(educationName) && !TextUtils.isEmpty(stringBuilder.toString())) {
            holder.subjectText.setVisibility(View.VISIBLE);
            holder.subjectText.setText(educationName + stringBuilder.toString());
        } else {
            holder.subjectText.setVisibility(View.INVISIBLE);
        }
        // The background pair follows the education name: 小学 and 高中 have their own colours, and
        // everything else, including an empty name, gets the middle-school pair.
        if (educationName.contains("小学")) {
            holder.gradeText.setBackgroundResource(R.drawable.bg_primary_school_left);
            holder.subjectText.setBackgroundResource(R.drawable.bg_primary_school_right);
        } else if (educationName.contains("高中")) {
            holder.gradeText.setBackgroundResource(R.drawable.bg_high_school_left);
            holder.subjectText.setBackgroundResource(R.drawable.bg_high_school_right);
        } else {
            holder.gradeText.setBackgroundResource(R.drawable.bg_mid_school_left);
            holder.subjectText.setBackgroundResource(R.drawable.bg_mid_school_right);
        }
        // Price "80" with negotiable 1 gives "80元/小时  可商议". With no price the text is "面议",
        // whatever the negotiable flag says.
        String str = "";
        if (!TextUtils.isEmpty(data.getPrice())) {
            str = data.getPrice() + "元/小时";
        }
        if (data.getNegotiable() == 1) {
            if (!TextUtils.isEmpty(str)) {
                str += ("  " + "可商议");
            }
        }
        if (TextUtils.isEmpty(str)) {
            str = "面议";
        }
        holder.priceText.setText(str);

        if (!TextUtils.isEmpty(data.getArea())) {
            // Literal "null" text is removed from the area string, so "A区null" becomes "A区". An
            // empty area clears the label.
            holder.addressText.setText(data.getArea().replace("null", ""));
        } else {
            holder.addressText.setText("");
        }

        return convertView;
    }

    /**
     * Holds a row's child views, so reused rows skip findViewById.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView titleText;
        TextView timeText;
        TextView gradeText;
        TextView addressText;
        TextView priceText;
        TextView subjectText;

    }


}
