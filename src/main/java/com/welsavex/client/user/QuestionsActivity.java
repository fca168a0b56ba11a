/*
 * Builds a list of questions and answers from two string-array resources. After setting the layout
 * and toolbar, onCreate pairs each question with the answer at the same index in a map. It then
 * hands the maps to a SimpleAdapter that shows two text lines per row.
 */
package com.welsavex.client.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common questions from HelpCenterActivity: each row is a question (R.array.questions) over its
 * answer (R.array.answers, same index).
 */
public class QuestionsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((FitSystemNoInsetLayout) findViewById(R.id.layout_root))
                .setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        String[] questions = getResources().getStringArray(R.array.questions);
        String[] answers = getResources().getStringArray(R.array.answers);
        List<Map<String, String>> rows = new ArrayList<>();
        // answers needs at least as many entries as questions. With 5 questions and 4 answers, i =
        // 4 reads past the end of answers and throws, and any surplus answers are never shown.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("question", questions[i]);
            row.put("answer", answers[i]);
            rows.add(row);
        }
        ((ListView) findViewById(R.id.list_view)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"question", "answer"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
