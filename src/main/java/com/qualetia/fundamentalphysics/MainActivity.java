package com.qualetia.fundamentalphysics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The first screen: the book's chapters and the answer chapters, each row opening its viewer, and
 * the night mode that every viewer reads when it opens a PDF.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it lasts only while the process lives and is never saved. Set only by the
     * checkbox, it reaches only viewers that open a PDF after the change.
     */
    public static boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Row i opens id i: SecondActivity knows 45 chapters, Answers 34 answer chapters.
        showRows(R.id.chapters, "Chapter_%d", 45, SecondActivity.class);
        showRows(R.id.answers, "Ch_%d_Answer", 34, Answers.class);

        CheckBox nightMode = findViewById(R.id.nightMode);
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNightMode = isChecked;
            }
        });
    }

    /**
     * Labels count from 1 and ids from 0. With "Chapter_%d", row 0 reads "Chapter_1" and opens id
     * 0.
     */
    private void showRows(int listId, String label, int count, final Class<?> screen) {
        String[] rows = new String[count];
        for (int i = 0; i < count; i++) {
            rows[i] = String.format(label, i + 1);
        }
        ListView list = findViewById(listId);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id sent is the row position, so tapping "Chapter_3" sends 2.
                Intent intent = new Intent(MainActivity.this, screen);
                // Both viewers cast this extra to Integer.
                intent.putExtra("selectedId", Integer.valueOf(position));
                startActivity(intent);
            }
        });
    }
}
