/*
 * Binds each TestlerModel to a test_row view for a list, reusing recycled rows, and sends every
 * join tap back to the BeklemePageActivity passed in, which reads the test id from the tapped
 * button's tag. The category name comes from the categories loaded in ModelList, and the date,
 * time and countdown come from the UsefulFunctions formatters.
 */
package Adapters;

import Models.ModelList;
import Models.TestlerModel;

import Tools.UsefulFunctions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnoren.TestApp.BeklemePageActivity;
import com.calnoren.TestApp.R;

import java.util.List;

/**
 * A row per test: name, category, start date and time, the countdown to its start, and a button
 * that joins it (the test id in the button's tag).
 */
public class TestAdapter extends ArrayAdapter<TestlerModel> {

	BeklemePageActivity activity;

	public TestAdapter(Context context, List<TestlerModel> tests, BeklemePageActivity activity){
		super(context, R.layout.test_row, tests);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; a new one is inflated with attachToRoot false because
		// the list adds the returned view to parent itself.
		if (row == null) row = LayoutInflater.from(getContext()).inflate(R.layout.test_row, parent, false);

		TestlerModel test = getItem(position);
		((TextView) row.findViewById(R.id.txtTestIsmi)).setText(test.test_ismi);
		((TextView) row.findViewById(R.id.txtKategori)).setText(ModelList.getKategoriName(test.test_kategori));
		((TextView) row.findViewById(R.id.txtTarih)).setText(UsefulFunctions.getDateString(test.test_tarihi));
		((TextView) row.findViewById(R.id.txtSaat)).setText(UsefulFunctions.getTimeString(test.test_tarihi));
		((TextView) row.findViewById(R.id.txtKalan)).setText(UsefulFunctions.formatSecondsToTime(test.kalan));

		Button btnGiris = (Button) row.findViewById(R.id.btnGiris);
		// The tag is set on every bind because a recycled row's button still carries the id of the
		// test it showed before.
		btnGiris.setTag(test.id);
		btnGiris.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.btnGirisClick(v);
			}
		});
		return row;
	}
}
