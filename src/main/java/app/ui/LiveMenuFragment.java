/*
 * Runs a three-column TV menu with a group list, the channel list of the chosen group, and an
 * expandable EPG list of programmes for the chosen channel. loadGroups fills the group list from
 * SessionStore.groups and posts message 2 to the main-thread handler, which loads the channels of
 * the lowest group id. loadChannels fills the channel list and posts message 3, which makes
 * loadEpg show the first channel's programmes. Selecting a channel reloads the EPG, and clicking
 * one calls playChannel, which sends message 80 to SopCast.mainHandler or first asks for adult
 * verification. onKey moves focus left and right between the columns and records the active column
 * in focusState.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.settings.AppSettings;
import app.settings.PrefKeys.FocusArea;
import app.settings.PrefKeys.LiveFragment;
import app.settings.Strings;
import app.settings.adapter.ChannelAdapter2;
import app.settings.adapter.EpgAdapter;
import app.settings.adapter.GroupAdapter2;
import app.settings.session.EpgStore;
import app.settings.session.SessionStore;
import app.settings.view.parental.AdultVerifyDialog;

import com.google.sghdx.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

public class LiveMenuFragment extends BaseFragment implements View.OnKeyListener{
    public static final String tag=Strings.decode("");
    public View rootView;
    public ListView groupListView;
    public GroupAdapter2 groupAdapter;
    /**
     * Never assigned in this class; when it is set, focus moves switch its background between
     * group_focus_bg and channel_focus_bg, and while it is null those calls are skipped.
     */
    public View groupFocusView=null;
    /**
     * Read once when the fragment is constructed and passed to every EpgAdapter built by loadEpg.
     */
    public boolean epgEnabled= AppSettings.epgDetails;
    public boolean groupsEnabled=true;
    /**
     * Gates handler messages 2 and 3; while it is false, posted channel and EPG loads are dropped.
     */
    public boolean channelsEnabled=true;
    public ListView channelListView;
    public EpgAdapter epgAdapter;
    public ExpandableListView epgListView;
    /**
     * The EPG row view last reported by the selection listener in loadEpg; it gets epg_focus_bg
     * when focus moves right into the EPG column.
     */
    public View epgFocusView=null;
    public RelativeLayout liveMenuLayout;
    /**
     * loadGroups only rebuilds the lists while this is true, and onHide sets it back to true.
     */
    public boolean paused =true;

    // GROUP, CHANNEL or EPG list holds the focus; null when the menu has none
    public FocusArea focusState;
    /**
     * Maps a group id to its Group; it refers to the same map as SessionStore.groups once
     * loadGroups has run.
     */
    public HashMap<Integer, Group> groups;
    public ChannelAdapter2 channelAdapter;
    /**
     * Static, so the favourites hint count and the restricted hint count below persist across
     * fragment instances; each caps its toast at the matching AppSettings limit.
     */
    public static int favHintCount=0;
    public static int restrictedHintCount=0;
    /**
     * Static but reassigned by every constructor call, so posted messages reach whichever instance
     * was created last.
     */
    public static Handler handler;
    public static int counter=0;
    public static boolean initialized =false;
    public View hiddenView;

    public LiveMenuFragment() {
        // Bound to the main looper so list updates triggered by posted messages run on the UI
        // thread.
        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Message codes other than 2 and 3 are ignored.
                switch (msg.what) {
                    // arg1: group id
                    case 2:
                        if(channelsEnabled)
                            loadChannels(msg.arg1);
                        break;
                    // arg1: channel id of the EPG to show
                    case 3:
                        if(channelsEnabled)
                            loadEpg(LiveMenuFragment.this, msg.arg1);
                        break;
                }
            }
        };
    }

    @Override
    public void onShow() {
    	Strings.decode("");
    	Strings.decode("");
    	super.onShow();
    }
    
    @Override
    public void onHide() {
    	Strings.decode("");
    	Strings.decode("");
        super.onHide();
        // Set after super.onHide so that the next loadGroups call rebuilds the group list.
        paused = true;
    }


    /**
     * Does nothing unless paused is true; a null or empty SessionStore.groups leaves the views
     * unchanged. Otherwise it installs the adapter and listeners, then sorts the group ids and
     * asks for the lowest group's channels. For example, ids {7, -5, 3} sort to {-5, 3, 7}, so
     * group -5 loads first.
     */
    public void loadGroups() {
		if(!paused){
			Strings.decode("");
			return;
		}
        groups = SessionStore.groups;
	     if (groups != null && groups.size() !=0) {
	    	 // If GroupAdapter2 throws, the trace is printed and groupAdapter keeps its earlier
	    	 // value, which is still set on the list below.
	    	 try{
	    	 Strings.decode("");
	        groupAdapter = new GroupAdapter2(getContext(), groups,groupListView);
	    	 }catch (Exception e) {
	    		 e.printStackTrace();
			}
	        groupListView.setAdapter(groupAdapter);
	        if (groupListView.getVisibility() == View.GONE) {
	            groupListView.setVisibility(View.VISIBLE);
	        }
	        groupListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
				
					// Rows at positions 0 and 3 hide the channel and EPG columns, and every other
					// row shows the channel column. Row 1 also resets favHintCount so the
					// favourites hint can appear again.
					if(pos==0||pos==3) {
						if(channelListView.isShown()){
							channelListView.setVisibility(View.GONE);
							epgListView.setVisibility(View.GONE);
						}
					}else {
						if(!channelListView.isShown())
							channelListView.setVisibility(View.VISIBLE);
						if(pos==1)
							favHintCount = 0;
					}

					if(groupFocusView!=null){
							groupFocusView.setBackgroundResource(R.drawable.group_focus_bg);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
	        	
			});
	        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {					
					// The clicked row's Integer tag is the group id; the channels load directly
					// here rather than through the handler.
					loadChannels(((Integer)view.getTag()).intValue());
				}            	
            });
	        //disable scroll bar
	        groupListView.setVerticalScrollBarEnabled(false);
	        Set<Integer> s=groups.keySet();
	        Integer[] groupidarray = s.toArray(new Integer[s.size()]);
	        if(groupidarray==null ||groupidarray.length<=0)
	        	return;
	        Arrays.sort(groupidarray);
	        int firstgroupid=groupidarray[0];
	        //load the channels of the group with the lowest id
			handler.removeMessages(2);
			// arg1 carries the group id that the handler passes to loadChannels.
			Message msgChannel=Message.obtain(handler, 2, firstgroupid, 0);
			handler.sendMessage(msgChannel);
	        
	    } else {
	    	Strings.decode("");
	    }
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int id=v.getId();
		boolean bDown=(event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN);
		if(bDown){
			if(id==R.id.group_listview){
				// Right from the groups moves focus to the channel column if it is visible and
				// marks the group row with the hint colour. Otherwise, if the selected group is
				// the favourites group, it shows a toast up to favHintLimit times.
				if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
					Strings.decode("");
					if(channelListView!=null && channelListView.getVisibility()==View.VISIBLE){
						Strings.decode("");
						channelListView.requestFocus();
						focusState=FocusArea.CHANNEL;
						
						if(groupFocusView!=null){
							groupFocusView.setBackgroundResource(R.drawable.channel_focus_bg);
						}
						if(groupListView!=null)				            
							groupListView.clearFocus();
							if(groupListView.getSelectedView()!=null){								
								groupListView.getSelectedView().setBackgroundResource(R.color.menu_item_bg_hint);
							}
					}else {
						if(channelListView!=null||channelListView.getVisibility()==View.GONE){
							Strings.decode("");
							// -5: tag of the favourites group
							if(groupListView.getSelectedView()!=null &&
									groupListView.getSelectedView().getTag()!=null
									&&((Integer)groupListView.getSelectedView().getTag()).intValue()==-5){
								if(favHintCount<AppSettings.favHintLimit){
									favHintCount++;
									SopCast.showToast(R.string.Fav_channel);
								}
							}
						}							
					}
					return true;
				}
				else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
					if(groupListView!=null){
						groupListView.clearFocus();
						if(groupListView.getSelectedView()!=null){
							groupListView.getSelectedView().setBackgroundResource(0);
						}
					}
					SopCast mainActivity = (SopCast) getActivity();
					mainActivity.liveButton.requestFocus();
					//hand the focus back to the main menu button
					mainActivity.liveButton.setChecked(true);
					focusState=null;
					return true;
				}
			}else if(id==R.id.channel_listview){
				// Left from the channels returns focus to the group list and restores
				// group_focus_bg on the selected group row.
				if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
					if(channelListView!=null){
						channelListView.clearFocus();					
					}
					if(groupFocusView!=null){
						groupFocusView.setBackgroundResource(0);
					}
					if(groupListView!=null){						
						groupListView.requestFocus();
						if(groupListView.getSelectedView()!=null){
							groupListView.getSelectedView().setBackgroundResource(R.drawable.group_focus_bg);
						}
						focusState=FocusArea.GROUP;
					}		
					return true;
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
					if(epgListView!=null && epgListView.getVisibility()!=View.GONE){
						if(channelListView!=null)				            
							channelListView.clearFocus();
							if(channelListView.getSelectedView()!=null){								
								channelListView.getSelectedView().setBackgroundResource(R.color.menu_item_bg_hint);
							}
						epgListView.requestFocus();
						focusState=FocusArea.EPG;
						
						if(epgFocusView!=null){								
							epgFocusView.setBackgroundResource(R.drawable.epg_focus_bg);
						}
					}									
					return true;
				}
			}else if(id==R.id.epg_listview){
				// Left from the EPG returns focus to the channel column and marks the selected
				// channel row.
				if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
					if(epgListView!=null){
						epgListView.clearFocus();
					}
					if(epgFocusView!=null){
						epgFocusView.setBackgroundResource(0);
					}
					if(channelListView!=null){
						channelListView.requestFocus();
						if(channelListView.getSelectedView()!=null){
							channelListView.getSelectedView().setBackgroundResource(R.drawable.epg_focus_bg);
						}	
						focusState=FocusArea.CHANNEL;

					}
							
					return true;
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
					// Consumed so focus cannot leave the rightmost column.
					return true;
				}			
			}
		}				
		return super.onKey(v, keyCode, event);
	}
	
	@Override
	public void x() {
		
		super.x();
	}

	/**
	 * Hides the channel and EPG columns when the group is unknown or empty, or when it is
	 * restricted and SopCast.adultUnlocked is false. In those cases focusState falls back to GROUP
	 * if focus was in either column. Otherwise it builds a ChannelAdapter2, wires the listeners
	 * and posts message 3 for the first channel's EPG.
	 */
	public final void loadChannels(int groupid) {
    	Strings.decode("");
        if (channelListView == null) {
        	Strings.decode("");
            return;
        }
        // Starts as an empty list so that an unknown group id takes the hide branch below.
        List<ChannelBean> channels = new ArrayList<ChannelBean>();
        if (groups != null && groups.get(groupid) != null) {
            channels = groups.get(groupid).channnels;
        }
        if (channels == null || channels.size() == 0) { 
        	Strings.decode("");
        	Strings.decode("");
        	if(channelListView.hasFocus()||epgListView.hasFocus()){
        		focusState=FocusArea.GROUP;
        	}
        	channelListView.setVisibility(View.GONE);
        	epgListView.setVisibility(View.GONE);
        	Strings.decode("");
            return;
        }
        if(!SopCast.adultUnlocked && groups.get(groupid).restrictedAccess) {
        	Strings.decode("");
        	if(channelListView.hasFocus()||epgListView.hasFocus()){
        		focusState=FocusArea.GROUP;
        	}
        	channelListView.setVisibility(View.GONE);
        	epgListView.setVisibility(View.GONE);
			// The restricted-group toast is shown at most restrictedHintLimit times, counted
			// across instances.
			if(restrictedHintCount<AppSettings.restrictedHintLimit){
				restrictedHintCount++;
				SopCast.showToast(R.string.Click_Restricted_Group);
			}
        	Strings.decode("");
        	return;
        }
        // If the constructor throws, channelAdapter keeps its previous value; the null check below
        // only stops when no adapter has ever been built.
        try{
        channelAdapter = new ChannelAdapter2(groupid, channels, getContext(),channelListView);
        }catch (Exception e) {
			e.printStackTrace();
		}
        if(channelAdapter == null) {
        	Strings.decode("");
        	return;
        }
        channelListView.setAdapter(channelAdapter);
        if (channelListView.getVisibility() == View.GONE) {
            channelListView.setVisibility(View.VISIBLE);
        }
        channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				ChannelBean channel=(ChannelBean)channelAdapter.getItem(pos);
				// A channel with epgSameAs above 0 shows another channel's programmes; for
				// example, epgSameAs 12 loads the EPG for chid 12 instead of the channel's own
				// chid.
				if(channel!=null ){
					if(channel.getEpgSameAs()>0)
						loadEpg(LiveMenuFragment.this, channel.getEpgSameAs());
					else
						loadEpg(LiveMenuFragment.this, channel.getChid());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
		});
        channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playChannel((ChannelBean) channelAdapter.getItem(position));
			}            	
        });
        // The first channel uses epgSameAs only if that id exists in SessionStore.channelsById.
        // For example, with chid 5 and epgSameAs 9 the EPG is for 9 when 9 is present, and for 5
        // when it is absent.
        int chid=channels.get(0).getChid();
        int epgChid=chid;
        if(channels.get(0).getEpgSameAs()>0 && SessionStore.channelsById.get(channels.get(0).getEpgSameAs())!=null){
        	epgChid=channels.get(0).getEpgSameAs();
        }
        // Posted instead of called directly, so the EPG load runs after the current message and is
        // skipped while channelsEnabled is false.
        Message message=new Message();
        message.what=3;
        message.arg1=epgChid;
        handler.sendMessage(message);
    }

    
    public void setLiveMenuVisibility(int visibility){
    	if(liveMenuLayout!=null){
    		liveMenuLayout.setVisibility(visibility);
    	}
    }

    /**
     * Static, so it takes the menu explicitly. The EPG column is shown only when the list exists
     * and EpgStore has a non-empty programme list for chid, and otherwise it is hidden. A
     * ParseException from EpgAdapter clears the adapter and hides the list.
     */
    public static void loadEpg(LiveMenuFragment menu, int chid) {
        if (menu.epgListView != null && EpgStore.epgData != null && EpgStore.epgData.getPrograms(chid) != null
                && EpgStore.epgData.getPrograms(chid).size() != 0) {
            try {
                menu.epgAdapter = new EpgAdapter(EpgStore.epgData.getPrograms(chid), menu.epgListView, menu.epgEnabled, chid);
            } catch (ParseException e) {
                e.printStackTrace();
                menu.epgAdapter = null;
                menu.epgListView.setVisibility(View.GONE);
            }
            if (menu.epgAdapter != null) {
                menu.epgListView.setAdapter(menu.epgAdapter);
                if (menu.epgListView.getVisibility() == View.GONE) {
                    menu.epgListView.setVisibility(View.VISIBLE);
                }
                // Removes the default expand arrow from the group rows.
                menu.epgListView.setGroupIndicator(null);
                menu.epgListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        menu.epgFocusView = view;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                menu.epgListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                        // Returning false from this and the child click listener below lets
                        // ExpandableListView handle the click itself, for example by expanding or
                        // collapsing a group.
                        return false;
                    }
                });
                menu.epgListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                        return false;
                    }
                });
            }
        } else {
            menu.epgListView.setVisibility(View.GONE);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 rootView = inflater.inflate(R.layout.fragment_menu, null);
	     liveMenuLayout = (RelativeLayout)rootView.findViewById(R.id.live_menu);
		 // The key listener is set on the layout and on all three lists so that onKey receives
		 // their D-pad events.
		 liveMenuLayout.setOnKeyListener(this);
		 
		 groupListView = (ListView) rootView.findViewById(R.id.group_listview);
		 channelListView=(ListView)rootView.findViewById(R.id.channel_listview);
		 epgListView=(ExpandableListView)rootView.findViewById(R.id.epg_listview);
		 ImageView groupSplit=(ImageView)rootView.findViewById(R.id.group_split_line);
		 ImageView channelSplit=(ImageView)rootView.findViewById(R.id.channel_split_line);
		 ImageView epgSplit=(ImageView)rootView.findViewById(R.id.epg_split_line);

		 groupListView.setOnKeyListener(this);
		 channelListView.setOnKeyListener(this);
		 epgListView.setOnKeyListener(this);
		 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		 return rootView;
	}

	/**
	 * A channel with level 18 or higher needs the adult unlock; if it is locked, the verification
	 * dialog's callback sends the playback message instead. Otherwise this builds message 80 with
	 * the chid, the first source address, a display name and the category and focus names, and
	 * sends it to SopCast.mainHandler.
	 */
	public void playChannel(ChannelBean chBean) {
		if(!SopCast.adultUnlocked && chBean.getLevel()>=18){
			AdultVerifyDialog dialog = new AdultVerifyDialog(getContext());
			dialog.callback = new AdultVerifyCallback(chBean);
			dialog.create().show();
		} else {
			Message msg = new Message();
	    	msg.what=80;
	    	Bundle bundle=new Bundle();
	    	bundle.putInt(Strings.decode(""), chBean.getChid());
	    	// Only the first source is used, so the source list must not be empty.
	    	bundle.putString(Strings.decode(""), chBean.getSources().get(0).getAddress());
	    	// When sid is above 0, the display name is the sid, a decoded separator and the name's
	    	// getInit, joined in that order; otherwise it is getInit alone.
	    	if(chBean.getSid()>0)
	    		bundle.putString(Strings.decode(""), chBean.getSid()+Strings.decode("")+chBean.getName().getInit());
	    	else		    		
	    		bundle.putString(Strings.decode(""), chBean.getName().getInit());
	    	bundle.putString(Strings.decode(""), "");
	    	bundle.putString(Strings.decode(""), "");
	    	bundle.putString(Strings.decode(""), LiveFragment.categoryType.name());
	    	bundle.putString(Strings.decode(""), FocusArea.CHANNEL.name());
	    	msg.setData(bundle);
	    	SopCast.mainHandler.sendMessage(msg);
		}
	}

	/**
	 * Keeps the channel chosen before verification, so the message built on dismissal has the same
	 * layout as the one in playChannel. Both must be changed together.
	 */
	public class AdultVerifyCallback implements AdultVerifyDialog.Callback {

    	ChannelBean chBean;
    	
    	public AdultVerifyCallback(ChannelBean chBean){
    		this.chBean=chBean;
    	}
    	
		@Override
		public void dialogWillDismiss() {
			Message msg = new Message();
	    	msg.what=80;
	    	Bundle bundle=new Bundle();
	    	bundle.putInt(Strings.decode(""), chBean.getChid());
	    	bundle.putString(Strings.decode(""), chBean.getSources().get(0).getAddress());
	    	if(chBean.getSid()>0)
	    		bundle.putString(Strings.decode(""), chBean.getSid()+Strings.decode("")+chBean.getName().getInit());
	    	else
	    		bundle.putString(Strings.decode(""), chBean.getName().getInit());
	    	bundle.putString(Strings.decode(""), "");
	    	bundle.putString(Strings.decode(""), "");
	    	bundle.putString(Strings.decode(""), LiveFragment.categoryType.name());
	    	bundle.putString(Strings.decode(""), FocusArea.CHANNEL.name());
	    	msg.setData(bundle);
	    	SopCast.mainHandler.sendMessage(msg);
			
		}
    	
    }

}
