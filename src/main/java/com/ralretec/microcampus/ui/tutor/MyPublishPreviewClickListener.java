/*
 * Turns the current user's own published tutoring record, a TutorDetail, into a Tutor. It
 * serializes that Tutor to JSON and opens TutorMyPublishDetailActivity with it. The Tutor and its
 * TutorUser are filled from the record, but campus, entrance year and gender come from
 * UserPreferences. The subject list is built from the comma-separated lessons string.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.SubjectInfo;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.TutorDetail;
import com.ralretec.microcampus.ui.tutor.model.TutorUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布辅导请求预览点击事件
 *
 */
class MyPublishPreviewClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final TutorDetail publish;

    MyPublishPreviewClickListener(MessageAdapter messageAdapter, TutorDetail tutorialDetail) {
        this.adapter = messageAdapter;
        this.publish = tutorialDetail;
    }

    @Override
    public void onClick(View v) {
        Tutor tutor = new Tutor();
        tutor.setAddress(publish.getTutorialAddress());
        // Area takes the same tutorial address as the address field.
        tutor.setArea(publish.getTutorialAddress());
        tutor.setContactNum(publish.getContactNum());
        tutor.setCreateAt(publish.getCreateTime());
        tutor.setGradeName(publish.getUserGrade());
        tutor.setId(publish.getId());
        tutor.setNegotiable(publish.getNegotiable());
        tutor.setNotes(publish.getNotes());
        tutor.setPrice(publish.getPrice());
        tutor.setTitle(publish.getTitle());
        tutor.setScanCount(publish.getScanCount());
        tutor.setSource(publish.getSource());
        tutor.setTutorTime(publish.getTutorialTime());

        TutorUser tutorUser = new TutorUser();
        tutorUser.setAvatar(publish.getUserLogo());
        tutorUser.setName(publish.getUserName());
        tutorUser.setFaculty(publish.getProfession());
        // Campus, entrance year and gender are read from the signed-in user's preferences instead
        // of the record.
        tutorUser.setCampus(UserPreferences.getInstance().getCampusName());
        tutorUser.setEntranceYear(UserPreferences.getInstance().getEntranceYear());
        tutorUser.setIsVerified(publish.getIsVerify());
        tutorUser.setGender(UserPreferences.getInstance().getUserSex());

        tutor.setUser(tutorUser);


        List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
        // "Math,Physics" becomes two subjects, Math and Physics; String.split drops trailing empty
        // parts, so "Math," yields only Math.
        if (publish.getEnjoyLessons().contains(",")) {
            String[] lessonIds = publish.getEnjoyLessons().split(",");
            for (int i = 0; i < lessonIds.length; i++) {
                SubjectInfo subject = new SubjectInfo();
                subject.setEducationName("");
                // Any "null" text is stripped, so "null,English" gives the names "" and "English";
                // no subject id is set in either branch.
                subject.setSubjectName(lessonIds[i].replace("null", ""));
                subjects.add(subject);
            }
        } else {
            // Without a comma the whole string becomes one subject, which includes an empty string
            // giving one subject with an empty name.
            SubjectInfo subject = new SubjectInfo();
            subject.setEducationName("");
            subject.setSubjectName(publish.getEnjoyLessons().replace("null", ""));
            subjects.add(subject);
        }


        tutor.setSubjects(subjects);

        // The Tutor travels as fastjson text under "data", with "details" set to true.
        Intent i = new Intent(adapter.activity, TutorMyPublishDetailActivity.class);
        i.putExtra("data", JSON.toJSONString(tutor));
        i.putExtra("details", true);
        adapter.activity.startActivity(i);

    }
}
