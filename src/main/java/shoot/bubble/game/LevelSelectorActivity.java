/*
 * Reads Unlock_level from "puzzle_bubble" once, in onCreate, and shows one cell per level block
 * from BubbleGame.levels; clicks are checked against that cached value, so a level unlocked later
 * opens only after the screen is created again.
 */
package shoot.bubble.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * Lists the puzzle levels. Those up to the saved Unlock_level are open: choosing one saves it as
 * "level" and starts the puzzle game there.
 */
public class LevelSelectorActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private SharedPreferences sp;
	private int unLockLevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("puzzle_bubble", MODE_PRIVATE);
		unLockLevel = sp.getInt("Unlock_level", 0);
		String[] names = new String[BubbleGame.levels(getResources()).length];
		// Labels count from 1: with Unlock_level 2, positions 0 to 2 show "1" to "3" and every
		// later one shows "Locked".
		for (int i = 0; i < names.length; i++)
			names[i] = i <= unLockLevel ? String.valueOf(i + 1) : "Locked";
		GridView grid = new GridView(this);
		grid.setNumColumns(5);
		grid.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position <= unLockLevel) {
			// Committed before the game starts, because its GameThread reads "level" from this
			// same file while it is being built.
			sp.edit().putInt("level", position).commit();
			startActivity(new Intent(this, PuzzleBubbleSingleGameActivity.class));
			finish();
		}
	}
}
