/*
 * Shows a suggestion form with two text fields and a button, and swaps the shared title in
 * MainActivity while the fragment is visible. Pressing the button empties both fields and shows a
 * centered toast inflated from submit_toast_layout.
 */
package com.caltedor.oneword;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SuggestFragment extends Fragment implements View.OnClickListener {
    View MainView;
    Toast customtoast;
    EditText desc;
    FontFaces fonts;
    Button submit;
    EditText word;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.MainView = inflater.inflate(R.layout.suggest_layout, container, false);
        MainActivity.mTitleTextView.setText("Suggest Us");
        this.word = (EditText) this.MainView.findViewById(R.id.word);
        this.desc = (EditText) this.MainView.findViewById(R.id.meaning);
        this.submit = (Button) this.MainView.findViewById(R.id.submit);
        this.word.setTypeface(FontFaces.Segoe_UI_Regular);
        this.desc.setTypeface(FontFaces.Segoe_UI_Regular);
        this.submit.setTypeface(FontFaces.Segoe_UI_Regular);
        this.submit.setOnClickListener(this);
        return this.MainView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts back the title that onCreateView replaced, so the activity header is right again
        // once this fragment stops.
        MainActivity.mTitleTextView.setText("Word of the Day");
    }

    public void ShowToast() {
        // getActivity() is non-null only while the fragment is attached, so this must run from a
        // callback of an attached fragment such as onClick.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.submit_toast_layout, null);
        this.customtoast = new Toast(getActivity());
        this.customtoast.setView(customToastroot);
        this.customtoast.setGravity(Gravity.CENTER, 0, 0);
        this.customtoast.setDuration(Toast.LENGTH_SHORT);
        this.customtoast.show();
    }

    @Override
    public void onClick(View v) {
        this.word.setText("");
        this.desc.setText("");
        ShowToast();
    }
}
