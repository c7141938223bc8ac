/*
 * Turns a received tutoring request into a Tutor, serializes it to JSON and opens
 * FindTutorDetailActivity in preview mode. The sender's avatar and name come from the local
 * FriendDao lookup by the request's fromId. Subjects come from two parallel comma-separated
 * strings, one of lesson ids and one of lesson names.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.FriendInfo;
import com.ralretec.microcampus.ui.tutor.model.SubjectInfo;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.TutorRequest;
import com.ralretec.microcampus.ui.tutor.model.TutorUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅导请求预览点击事件
 *
 */
class TutorPreviewClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final TutorRequest tutorial;

    TutorPreviewClickListener(MessageAdapter messageAdapter, TutorRequest tutorialDetail) {
        this.adapter = messageAdapter;
        this.tutorial = tutorialDetail;
    }

    @Override
    public void onClick(View v) {
        Tutor tutor = new Tutor();
        tutor.setAddress(tutorial.getTutorialAddress());
        // Area takes the same tutorial address as the address field.
        tutor.setArea(tutorial.getTutorialAddress());
        tutor.setContactNum(tutorial.getContactNum());
        tutor.setCreateAt(tutorial.getCreateTime());
        tutor.setGradeName(tutorial.getChildrenGrade());
        // The Tutor id is the request's tutor id, not its sender id.
        tutor.setId(tutorial.getTutorId());
        tutor.setNegotiable(tutorial.getNegotiable());
        tutor.setNotes(tutorial.getNotes());
        tutor.setPrice(tutorial.getPrice());
        tutor.setTitle(tutorial.getTitle());
        tutor.setScanCount(tutorial.getScanCount());
        tutor.setSource(tutorial.getSource());
        tutor.setStatus(tutorial.getStatus());
        tutor.setTutorTime(tutorial.getTutorialTime());

        // When the sender is a known friend, their avatar and name are used and isVerified is set
        // to the string "true". Otherwise an empty TutorUser is attached so the Tutor always has a
        // user.
        FriendInfo friendInfo = FriendDao.getInstance(adapter.activity).findById(tutorial.getFromId());
        if (friendInfo != null) {
            TutorUser tutorUser = new TutorUser();
            tutorUser.setAvatar(friendInfo.getAvatar());
            tutorUser.setName(friendInfo.getName());
            tutorUser.setIsVerified("true");
            tutor.setUser(tutorUser);
        } else {
            tutor.setUser(new TutorUser());
        }


        List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
        // Ids and names are paired by index: ids "3,7" with names "Math,English" give subject 3
        // Math and subject 7 English.
        if (tutorial.getLessonId().contains(",")) {
            String[] lessonIds = tutorial.getLessonId().split(",");
            // The names string must split into at least as many parts as the ids. Otherwise
            // lessonNames[i] throws ArrayIndexOutOfBoundsException, and a non-numeric id makes
            // Long.parseLong throw NumberFormatException.
            String[] lessonNames = tutorial.getTutorialLessons().split(",");
            for (int i = 0; i < lessonIds.length; i++) {
                SubjectInfo subject = new SubjectInfo();
                subject.setSubjectId(Long.parseLong(lessonIds[i]));
                subject.setEducationName("");
                subject.setSubjectName(lessonNames[i].replace("null", ""));
                subjects.add(subject);
            }
        } else {
            // With a single lesson, no comma means no subject id is parsed, and only the name is
            // set, with "null" text removed.
            SubjectInfo subject = new SubjectInfo();
            subject.setEducationName("");
            subject.setSubjectName(tutorial.getTutorialLessons().replace("null", ""));
            subjects.add(subject);
        }


        tutor.setSubjects(subjects);

        // The "type" extra is "preview", next to the Tutor JSON under "data".
        Intent intent = new Intent(adapter.activity, FindTutorDetailActivity.class);
        intent.putExtra("data", JSON.toJSONString(tutor));
        intent.putExtra("type", "preview");
        adapter.activity.startActivity(intent);

    }
}
