/*
 * Shows a grid of hero roles loaded from HeroInfo. Each cell has the role's name text and a
 * picture fetched by a shared ImageLoader. Tapping a cell starts GroupCardActivity with that
 * role's id. The grid is built in onActivityCreated, because loading the roles needs the activity
 * field set by the base class.
 */
package com.evvenix.hs.fragment;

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
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.GroupCardActivity;
import com.evvenix.model.RoleBaseModel.RoleBaseMasterModel;

import java.util.ArrayList;

public class GroupCardFragment extends BaseFragment
{
	/**
	 * Static, so every instance of this page shares one loader. Pictures are requested with picDir
	 * as their folder.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	private static String picDir = "card/pic/";
	private ImageLoader.ImageCallback picCallback = new DefaultImageCallback();

	private GridView roleGrid;
	private ArrayList<RoleBaseMasterModel> roles;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_group_card, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		((TextView) rootView.findViewById(R.id.banner_title)).setText("套牌推荐");

		setupRoleGrid();
	}

	private void setupRoleGrid()
	{
		roleGrid = (GridView) rootView.findViewById(R.id.role_grid);
		// The list is loaded once per onActivityCreated. The adapter and the click handler both
		// index this field, so reassigning it changes what both see.
		roles = HeroInfo.loadRoleList(activity);
		RoleAdapter roleAdapter = new RoleAdapter();
		roleGrid.setAdapter(roleAdapter);
		roleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bundle bundle = new Bundle();
				// position is used to index roles, not the id argument, because getItemId returns
				// 0 for every row.
				RoleBaseMasterModel role = roles.get(position);
				bundle.putString("role_id", role.getId());
				ActivityLauncher.startActivityWithExtras(activity, GroupCardActivity.class, bundle);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PageTracker.trackResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.trackPause(this);
	}

	private class RoleAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return roles.size();
		}

		@Override
		public Object getItem(int position)
		{
			return roles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each call inflates a new row and ignores convertView, so rows are never reused.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View root = inflater.inflate(R.layout.role_choose_item, parent, false);
			ImageView roleImage = (ImageView) root.findViewById(R.id.iv);
			TextView cnName = (TextView) root.findViewById(R.id.cn_name);
			RoleBaseMasterModel role = roles.get(position);
			// If setting the name or starting the image load throws, the exception is dropped and
			// the row is returned as far as it got.
			try
			{
				cnName.setText(role.getPro());
				imageLoader.loadImage(roleImage, role.getPic(), picCallback, activity, picDir);
			}
			catch (Exception e)
			{
			}

			return root;
		}
	}
}
