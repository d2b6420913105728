/*
 * Lists saved favourite words: onCreateView sets the shared title and calls InitList, which opens
 * a DatabaseHelper, reads every row through getAllWords and binds the cursor to a WordAdapter, or
 * shows the nofav view when there are none. The cursor and the helper stay in fields until
 * onDestroyView closes them, so that method relies on InitList having run first. ShowToast shows a
 * short custom toast in the centre of the screen.
 */
package com.caltedor.oneword;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class FavouritesFragment extends Fragment{
	
	 View MainView; 
	 FontFaces fonts;
	 Cursor c;
	 DatabaseHelper myDb;
	 Toast customtoast;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		MainView = inflater.inflate(R.layout.favourites_layout, container,false);
		MainActivity.mTitleTextView.setText("Favourites"); 	
		InitList();
		return MainView;
	}
	
	
	public void InitList(){
		myDb = new DatabaseHelper(getActivity());
		c = myDb.getAllWords();
		ListView lisView=(ListView) MainView.findViewById(R.id.listView1);
			 
		// With zero rows no adapter is set, and the empty-state text becomes visible instead.
		if(c != null && c.getCount() < 1 ){
				TextView nofav=(TextView) MainView.findViewById(R.id.nofav);
				nofav.setVisibility(View.VISIBLE);
				
			 }else{
				 lisView.setAdapter(new WordAdapter(getActivity(), c));
			 }
	 
		 
}
  public class CountryHolder {
		    TextView ID;
		    TextView Code;
		    TextView Country;
		}
   
  public void ShowToast()
  {
	  View customToastroot =getActivity().getLayoutInflater().inflate(R.layout.submit_toast_layout, null);
	  
	  customtoast = new Toast(getActivity());
	  customtoast.setView(customToastroot);
	  customtoast.setGravity(Gravity.CENTER,0,0);
	  customtoast.setDuration(Toast.LENGTH_SHORT);
	  customtoast.show();
	  
  }
  @Override
	public void onStop() {
		super.onStop();
		MainActivity.mTitleTextView.setText("Word of the Day");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		c.close();
		myDb.close();
	}

}
