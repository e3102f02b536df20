/*
 * Shows one role's preset decks in one grid and the user's own decks for that role in a second
 * grid, with actions to open, add and delete decks. onCreate reads role_id from the launching
 * intent, gets the role model and preset decks from CardDataUtil, and wires the preset grid.
 * onResume reloads the user's decks from the user_group_card table each time the screen comes
 * back. The user grid's adapter reads the shared roleId and roleModel fields. A confirmed
 * long-press deletes through deleteCard and then rebuilds the grid through loadUserCards.
 */
package com.evvenix.hs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.CardDataUtil;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.RoleBaseModel;
import com.evvenix.util.ToastUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupCardActivity extends BaseActivity {
	
	/**
	 * Taken from the intent in loadRoleData; it scopes every query and delete here and is passed
	 * on to each screen launched from this one.
	 */
	private String roleId;
	private RoleBaseModel.RoleBaseMasterModel roleModel;
	
	private GridView roleGrid;
	private ArrayList<Map<String, String>> roleCards;
	
	/**
	 * Static, so one loader is shared by every instance of this activity.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	private static String picPath = "card/pic/";
	
	private ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
	
	/**
	 * Used only by deleteCard; loadUserCards makes its own helper in dbHelper on each call.
	 */
	private CardDbHelper cardDbHelper;
	private CardDbHelper dbHelper;
	/**
	 * Rows from user_group_card for the current role, cleared and refilled on each load; the
	 * adapter copies them, so changes after construction do not reach the grid.
	 */
	private ArrayList<Map<String, String>> userCards = new ArrayList<Map<String, String>>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_card);
		
		cardDbHelper = new CardDbHelper(this);
		
		loadRoleData();
		setupRoleGrid();
	}

	private void setupRoleGrid() {
		// If the intent had no role_id or the role is unknown, the preset grid is left without an
		// adapter and stays empty.
		if ((roleCards != null) && (roleModel != null)) {
			roleGrid = (GridView) findViewById(R.id.role_grid);
			GroupCardAdapter adapter = new GroupCardAdapter();
			roleGrid.setAdapter(adapter);
			roleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
					Bundle b = new Bundle();
					b.putString("role_id", roleId);
					b.putString("name", roleCards.get(arg2).get("name"));
					b.putString("desc", roleCards.get(arg2).get("desc"));
					// card_id carries the deck's comma-separated card ids, which
					// GroupCardDetailActivity splits and counts.
					b.putString("card_id", roleCards.get(arg2).get("card_id"));
					ActivityLauncher.launch(GroupCardActivity.this, GroupCardDetailActivity.class, b);
				}
			});
		}
	}

	private void loadRoleData() {
		Bundle b = getIntent().getExtras();
		roleId = b.getString("role_id");
		if (roleId != null) {
			// The banner title is set only when the role is found; the preset list is still
			// fetched either way.
			roleModel = CardDataUtil.getRoleModel(roleId);
			if (roleModel != null) {
				TextView banner = (TextView) findViewById(R.id.banner_title);
				banner.setText(roleModel.getPro());
			}
			
			roleCards = CardDataUtil.getGroupCards(roleId);

		}
		
		View.OnClickListener l = new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		};
		findViewById(R.id.banner_back).setOnClickListener(l);
	}
	
	
	public boolean deleteCard (String id) {
		SQLiteDatabase db =  cardDbHelper.getWritableDatabase();
		boolean flag = true;
		if (db != null) {
			// Both id and roleId must match, so a row is removed only if it belongs to the role
			// shown here.
			long result = db.delete("user_group_card", "id = ? and roleid =? ", new String[] { id, roleId });
			db.close();
			// Zero affected rows, for example an id already deleted, counts as a failure.
			flag = (result <=0) ? false:true;
		} else {
			flag = false;
		}
		return flag;
			
	}
	
	/**
	 * Called from onResume and after each successful delete; it rebuilds the whole list and sets a
	 * new adapter instead of notifying the old one.
	 */
	public void loadUserCards() {
		dbHelper = new CardDbHelper(this);
		
		try {
			SimpleDateFormat simle = new SimpleDateFormat("yyyy-MM-dd");
			SQLiteDatabase db = null;
			db = dbHelper.getWritableDatabase();
			if (db != null) {
				userCards.clear();
				// Highest id first, so the most recent insert shows first if ids grow with each
				// insert.
				Cursor c = db.rawQuery("SELECT * FROM user_group_card where roleid =? order by id desc ", new String[]{roleId});
				while (c.moveToNext()) {
					String id = c.getString(c.getColumnIndex("id"));
					String created = c.getString(c.getColumnIndex("created"));
					String content = c.getString(c.getColumnIndex("content"));
					String count = c.getString(c.getColumnIndex("count"));
					String release = c.getString(c.getColumnIndex("release"));
					String title = c.getString(c.getColumnIndex("title"));	
					if (release == null) {
						// A missing release value is stored as "0" so later readers get a string
						// and not null.
						release = "0";
					}
					// created must be in JDBC timestamp form; the date format then keeps only the
					// yyyy-MM-dd part. A value in another form throws, the catch below ends the
					// loop, and the grid shows only the rows read before it.
					Timestamp time = Timestamp.valueOf(created);
					created = simle.format(time);
				
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					map.put("created", created);
					map.put("content", content);
					map.put("count", count);
					map.put("release", release);
					map.put("title", title);
					
					userCards.add(map);
				}
				c.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		dbHelper.close();
		GridView gridview = (GridView) findViewById(R.id.user_card_grid);
		// Passing true makes the first cell the "add deck" cell.
		CardAdapter adapter = new CardAdapter(this, userCards, true);
		gridview.setAdapter(adapter);
	}
	

	
	/**
	 * With showAddCell on, position 0 holds an empty map for the add cell and each stored deck
	 * moves down one position, so position n shows userCards n - 1.
	 */
	private class CardAdapter extends BaseAdapter {
		private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
		private boolean showAddCell = true;
		private Context context;
		
		public CardAdapter(Context context, ArrayList<Map<String, String>> datas, boolean showAdd) {
			this.context = context;
			showAddCell = showAdd;
			items.addAll(datas);
			if (showAdd) {
				// An empty map is enough because getView reads no fields for position 0.
				items.add(0, new HashMap<String, String>());
			}
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// The first cell uses a different layout, so it must not be recycled for other positions
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, String> item = items.get(position);
			ViewHolder holder = null;
			View commentView = null;
			if (convertView == null) {
				if (position == 0) {
					// Only the image is looked up for the add cell; its holder's text views stay
					// null, which is why text is set only when position is not 0.
					commentView = LayoutInflater.from(context).inflate(R.layout.add_card_cell, parent, false);
					holder = new ViewHolder();
					holder.imageView = (ImageView) commentView.findViewById(R.id.iv);
					
				} else {
					commentView = LayoutInflater.from(context).inflate(R.layout.group_card_cell, parent, false);
					holder = new ViewHolder();
					holder.imageView = (ImageView) commentView.findViewById(R.id.iv);
					holder.countText = (TextView) commentView.findViewById(R.id.card_count);
					holder.countText.setVisibility(View.VISIBLE);
					holder.nameText = (TextView) commentView.findViewById(R.id.cn_name);
				}
				
				commentView.setTag(holder);
			} else {
				commentView = convertView;
				holder = (ViewHolder) commentView.getTag();
			}
			
			if (position != 0) {
				// Recycled views of type 1 come from deck cells only, so nameText and countText
				// are set here.
				holder.nameText.setText(item.get("title"));
				holder.countText.setVisibility(View.VISIBLE);
				// The stored count is shown against a fixed 30, for example "12" becomes "12/30".
				holder.countText.setText(item.get("count") + "/30");
				if (roleModel != null) {
					imageLoader.loadImage(holder.imageView, roleModel.getPic(), imageCallback, GroupCardActivity.this, picPath);
				}
				// The deck id is stored on the image so the long-press handler can read it from
				// the view it receives.
				holder.imageView.setTag(item.get("id"));
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putString("role_id", roleId);
						b.putString("id", item.get("id"));
						b.putString("count", item.get("count"));
						b.putString("title", item.get("title"));
						b.putString("content", item.get("content"));
						ActivityLauncher.launch(GroupCardActivity.this, UserGroupCardDetailActivity.class, b);
						
					}
				});
				
				// 长按删除自定义套牌
				holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final String tag = (String) v.getTag();
						AlertDialog.Builder builder = new AlertDialog.Builder(GroupCardActivity.this);
						builder.setMessage("是否删除该自定义套牌？");
						builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								if (deleteCard(tag) ) {
									ToastUtil.show("删除成功!");
									// Reloading rebuilds the adapter from the database, so the
									// deleted deck disappears from the grid.
									loadUserCards();
								} else {
									ToastUtil.show("删除失败!");
								}
								 
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
						return true;
					}
				});
				
			} else {
				holder.imageView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putString("role_id", roleId);
						ActivityLauncher.launch(GroupCardActivity.this, AddCardActivity.class, b);					
					}
				});

			}
			return commentView;
		}
		
		class ViewHolder {
			public ImageView imageView;
			public TextView countText;
			public TextView nameText;
		}
		
	}
	

	/**
	 * Preset decks for the role; each view is inflated fresh and shows the role picture, with no
	 * recycling.
	 */
	private class GroupCardAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return roleCards.size();
		}

		@Override
		public Object getItem(final int position) {
			return roleCards.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_card_cell, parent, false);
			ImageView icon = (ImageView) child.findViewById(R.id.iv);
			TextView name = (TextView) child.findViewById(R.id.cn_name);
			
			Map<String, String> item = roleCards.get(position);
			try {
				name.setText(item.get("name"));			
				// Every preset deck cell shows the same role picture; any error while filling the
				// cell is ignored, leaving the cell as inflated.
				imageLoader.loadImage(icon, roleModel.getPic(), imageCallback, GroupCardActivity.this, picPath);
			} catch (Exception e) {			
			}
			
			return child;
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
		// Reloading here also refreshes the grid when the user returns from adding or editing a
		// deck.
		loadUserCards();
	}
	

}
