/*
 * Binds carpool invites to rows that show the creator, the route, notes, participants and a join
 * button. getView fills a recycled row through its ViewHolder and attaches new listeners for the
 * current invite. FirstTakerClickListener and TakerItemClickListener open a participant's page
 * through startPersonalHomePage, and JoinButtonClickListener passes the invite to
 * InviteInfoActivity. The list is shared with callers: getData exposes it, setData swaps it and
 * addData appends to it, and both setters redraw.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.ui.homepage.find.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;
import com.ralretec.microcampus.ui.wisdomorientation.model.Participant;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends BaseAdapter {

    /**
     * This is package-visible so JoinButtonClickListener can cast it to InviteInfoActivity. The
     * adapter therefore needs that activity as its context whenever readOnly is false.
     */
    Context context;
    private List<Carpool> invites;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;

    /**
     * When true, every row hides the join button and the creator name.
     */
    private boolean readOnly = false;

    public InviteAdapter(Context context, List<Carpool> invites, ImageLoader imageLoader,
                         DisplayImageOptions displayOptions, boolean readOnly) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.context = context;
        this.invites = invites;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        return invites.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear after the next
     * notifyDataSetChanged.
     */
    public List<Carpool> getData() {
        return invites;
    }

    @Override
    public Object getItem(int position) {
        return invites.get(position);
    }

    /**
     * Only the reference is swapped, so later addData calls append to the caller's new list.
     */
    public void setData(List<Carpool> invites) {
        this.invites = invites;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list the adapter currently holds, which mutates the caller's list, so that
     * list must support addAll.
     */
    public void addData(List<Carpool> invites) {
        this.invites.addAll(invites);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each new row keeps its ViewHolder as its tag, so a recycled row skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invite_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.invate_avater);
            holder.campusText = (TextView) convertView.findViewById(R.id.campus_text);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.departureTime = (TextView) convertView.findViewById(R.id.departure_time);
            holder.startStation = (TextView) convertView.findViewById(R.id.start_station);
            holder.endStation = (TextView) convertView.findViewById(R.id.end_station);
            holder.notes = (TextView) convertView.findViewById(R.id.notes);
            holder.joinButton = (Button) convertView.findViewById(R.id.btn_sure);
            holder.takerAvatar = (ImageView) convertView.findViewById(R.id.image_invited_user);
            holder.takerGrid = (FixedGridView) convertView.findViewById(R.id.grid_invited_user);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Carpool invite = invites.get(position);

        // With no logo, the default avatar is set as the background and the view still goes to the
        // loader with an empty URI. The loader then drops any earlier load bound to this recycled
        // view.
        if (!TextUtils.isEmpty(invite.getCreateUserLogo())) {
            imageLoader.displayImage(invite.getCreateUserLogo(), holder.avatar,
                    displayOptions);
        } else {
            holder.avatar.setBackgroundResource(R.drawable.avatar_find_default);
            imageLoader.displayImage("", holder.avatar,
                    displayOptions);
        }
        holder.campusText.setText(invite.getCreateUserCampus());
        holder.departureTime.setText(invite.getStartTime());
        holder.startStation.setText(invite.getStartLocation());
        holder.endStation.setText(invite.getStopLocation());
        holder.notes.setText(invite.getNotes());
        holder.nameText.setText(invite.getCreateUserName());

        // Logo URLs are collected in participant order, so grid cell n matches participant n in
        // TakerItemClickListener.
        List<String> invitedUsers = new ArrayList<String>();
        List<Participant> users = invite.getTakePartUsers();
        for (Participant user: users) {
            invitedUsers.add(user.getUserLogo());
        }

        if (invitedUsers != null && !invitedUsers.isEmpty()) {
            // One participant shows a single avatar, and two or more show the grid, so three
            // participants give a three-cell grid. With none, both are hidden.
            if (invitedUsers.size() == 1) {
                holder.takerAvatar.setVisibility(View.VISIBLE);
                holder.takerGrid.setVisibility(View.GONE);

                imageLoader.displayImage(invitedUsers.get(0), holder.takerAvatar, displayOptions);
                // Listeners are replaced on every bind, so a recycled row always acts on the
                // invite now at this position.
                holder.takerAvatar.setOnClickListener(new FirstTakerClickListener(this, invite));
            } else {
                holder.takerAvatar.setVisibility(View.GONE);
                holder.takerGrid.setVisibility(View.VISIBLE);

                InviteImageAdapter imageAdapter = new InviteImageAdapter(context, invitedUsers, imageLoader,
                        displayOptions);
                holder.takerGrid.setAdapter(imageAdapter);

                holder.takerGrid.setOnItemClickListener(new TakerItemClickListener(this, invite));
            }
        } else {
            holder.takerAvatar.setVisibility(View.GONE);
            holder.takerGrid.setVisibility(View.GONE);
        }

        // The listener is set before the readOnly check, so it is attached even when the button is
        // hidden.
        holder.joinButton.setOnClickListener(new JoinButtonClickListener(this, invite));
        if (readOnly) {
            holder.joinButton.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.VISIBLE);
            // Both branches set the enabled state and the label, because a recycled row may still
            // carry the other state.
            if (invite.isTakePart()) {
                holder.joinButton.setEnabled(false);
                holder.joinButton.setText("我已参加");
            } else {
                holder.joinButton.setEnabled(true);
                holder.joinButton.setText("我要参加");
            }
        }

        return convertView;
    }

    void startPersonalHomePage(Participant participant) {
        // A null participant, or one with a user id of zero or less, opens nothing. Otherwise the
        // page gets the userId, name and avatarUrl extras.
        if (participant != null && participant.getUserId() > 0) {
            Intent intent = new Intent(context, PersonalHomePageActivity.class);
            intent.putExtra("userId",
                    participant.getUserId());
            intent.putExtra("name",
                    participant.getUserName());
            intent.putExtra("avatarUrl",
                    participant.getUserLogo());
            context.startActivity(intent);
        }
    }

    /**
     * Caches one inflated row's child views and is stored as that row's tag.
     */
    class ViewHolder {
        ImageView avatar;
        TextView campusText;
        TextView nameText;
        TextView departureTime;
        TextView startStation;
        TextView endStation;
        TextView notes;
        Button joinButton;
        ImageView takerAvatar;
        FixedGridView takerGrid;
    }
}
