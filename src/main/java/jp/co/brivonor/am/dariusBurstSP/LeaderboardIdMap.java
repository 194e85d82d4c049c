/*
 * Translates the game's numeric leaderboard ids into Android string resource ids. The constructor
 * fills a SparseIntArray once from a fixed table with steps of 10 between keys. toResourceId looks
 * ids up in it, and returns 0 with a debug log line when an id has no entry. The result is the
 * kind of argument GPGSManager.submitScore and showLeaderboard take, since both resolve their
 * argument with getString.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.util.SparseIntArray;

/**
 * Map from native leaderboard ids to play games resource ids.
 */
public class LeaderboardIdMap {
    /**
     * Sorted int-to-int map searched by binary search, without boxed keys.
     */
    private SparseIntArray ids = new SparseIntArray();

    /**
     * Package-private, so only classes in this package can build the table.
     */
    LeaderboardIdMap() {
    	ids.append(997816		,
    		R.string.leaderboard_sp__assault_zone_h);
    	ids.append(997826		,
        	R.string.leaderboard_sp__assault_zone_i);
    	ids.append(997836		,
        	R.string.leaderboard_sp__assault_zone_j);
    	ids.append(997846		,
        	R.string.leaderboard_sp__assault_zone_k);
    	ids.append(997856		,
        	R.string.leaderboard_original__assault_zone_w);
    	ids.append(997866		,
        	R.string.leaderboard_original__assault_zone_x);
    	ids.append(997876		,
        	R.string.leaderboard_original__assault_zone_y);
    	ids.append(997886		,
        	R.string.leaderboard_original__assault_zone_z);
    	
    	// The keys drop here from 997886 to 997736. append then behaves like put and inserts in
    	// sorted order, so these lookups still work; from 997896 on, keys again exceed all earlier
    	// ones.
    	ids.append(997736		,
        	R.string.leaderboard_sp__legend_zero_zone_h);
    	ids.append(997746		,
        	R.string.leaderboard_sp__legend_zero_zone_i);
    	ids.append(997756		,
        	R.string.leaderboard_sp__legend_zero_zone_j);
    	ids.append(997766		,
        	R.string.leaderboard_sp__legend_zero_zone_k);
    	 
    	ids.append(997776		,
        	R.string.leaderboard_original__legend_zero_zone_w);
    	ids.append(997786		,
        	R.string.leaderboard_original__legend_zero_zone_x);
    	ids.append(997796		,
        	R.string.leaderboard_original__legend_zero_zone_y);
    	ids.append(997806		,
        	R.string.leaderboard_original__legend_zero_zone_z);
    	
    	ids.append(997896		,
        	R.string.leaderboard_sp__next_zero_zone_h);
    	ids.append(997906		,
        	R.string.leaderboard_sp__next_zero_zone_i);
    	ids.append(997916		,
        	R.string.leaderboard_sp__next_zero_zone_j);
    	ids.append(997926		,
        	R.string.leaderboard_sp__next_zero_zone_k);
    	 
    	ids.append(997936		,
        	R.string.leaderboard_original__next_zero_zone_w);
    	ids.append(997946		,
        	R.string.leaderboard_original__next_zero_zone_x);
    	ids.append(997956		,
        	R.string.leaderboard_original__next_zero_zone_y);
    	ids.append(997966		,
        	R.string.leaderboard_original__next_zero_zone_z);
    	
    	ids.append(997976		,
        	R.string.leaderboard_sp__origin_zone_h);
    	ids.append(997986		,
            R.string.leaderboard_sp__origin_zone_i);
    	ids.append(997996		,
        	R.string.leaderboard_sp__origin_zone_j);
    	ids.append(998006		,
        	R.string.leaderboard_sp__origin_zone_k);
    	 
    	ids.append(998016   ,
        	R.string.leaderboard_original__origin_zone_w);
    	ids.append(998026		,
        	R.string.leaderboard_original__origin_zone_x);
    	ids.append(998036		,
            R.string.leaderboard_original__origin_zone_y);
    	ids.append(998046		,
            R.string.leaderboard_original__origin_zone_z);
    	
    	// No entry exists for 998056, so that id maps to 0.
    	ids.append(998066		,
            R.string.leaderboard_overall_score);
    	
    }

    /**
     * Missing keys give SparseIntArray's default 0. For example, 997816 yields
     * leaderboard_sp__assault_zone_h, while 997817 yields 0 and a log line.
     */
    public int toResourceId(int id) {
    	int value = ids.get(id);
        if(value == 0) {
        	DebugLog.logDebug("Cannot Convert Id: " + id);
        }
        return value;
    }
}
