/*
 * Translates the game's numeric achievement ids into Android string resource ids. The constructor
 * fills a SparseIntArray once from a fixed table, and toResourceId looks ids up in it. It returns
 * 0 and writes a debug log line when an id has no entry. Its result is the kind of argument
 * GPGSManager.unlockAchievement takes, since that method resolves its argument with getString.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.util.SparseIntArray;

/**
 * Map from native achievement ids to play games resource ids.
 */
public class AchievementIdMap {
	
    /**
     * SparseIntArray keeps its keys sorted and answers get with a binary search, so no boxed
     * Integer keys are created.
     */
    private SparseIntArray ids = new SparseIntArray();

    /**
     * Package-private, so only classes in this package can build a map; each instance builds its
     * own copy of the table.
     */
    AchievementIdMap() {
    	
         // append is cheapest when each new key is larger than every key so far, and the keys
         // below mostly rise in steps of 10.
         ids.append(1383862	,
         		R.string.achievement_high_score_30000000);
         ids.append(1383872	,
         		R.string.achievement_high_score_70000000);
         ids.append(1383882	,
        		R.string.achievement_high_score_100000000);
         ids.append(1383892	,
        	R.string.achievement_high_score_150000000);
         ids.append(1383902		,
        	R.string.achievement_counter_finish);
         ids.append(1383912		,
        	R.string.achievement_counter_finish_50);
         ids.append(1383922	,
        	R.string.achievement_counter_finish_100);
         ids.append(1383932	,
         	R.string.achievement_get_item_100);
         ids.append(1383942		,
         	R.string.achievement_get_item_300);
         ids.append(1383952	,
         	R.string.achievement_get_item_1000);
         ids.append(1383972	,
         	R.string.achievement_legend_type_zero);
         ids.append(1383982	,
         	R.string.achievement_assault);
         ids.append(1383992	,
         	R.string.achievement_next_type_zero);
         ids.append(1384012	,
         	R.string.achievement_origin);
         ids.append(1384082	,
         	R.string.achievement_sp_easy_clear);
         ids.append(1384092	,
         	R.string.achievement_sp_normal_clear);
         ids.append(1384102	,
         	R.string.achievement_sp_hard_clear);
         ids.append(1384112	,
         	R.string.achievement_sp_mode_traveler);
         ids.append(1384122	,
         	R.string.achievement_sp_mode_master);
         // Here the keys fall from 1384122 back to 1384032. For any key that is not the largest,
         // append behaves like put and does a sorted insert, so lookups of 1384032 to 1384072
         // still work.
         ids.append(1384032		,
         	R.string.achievement_original_easy_clear);
         ids.append(1384042		,
         	R.string.achievement_original_normal_clear);
         ids.append(1384052		,
         	R.string.achievement_original_hard_clear);
         ids.append(1384062		,
         	R.string.achievement_original_mode_traveler);
         ids.append(1384072		,
         	R.string.achievement_original_mode_master);
         ids.append(1384132	,
         	R.string.achievement_counter);
         ids.append(1384142		,
         	R.string.achievement_counter_100);
         ids.append(1384152	    ,
         	R.string.achievement_counter_300);
         ids.append(1384162	,
         	R.string.achievement_counter_1000);        
        
         // The table resumes at 1384172, above every earlier key, so these entries are appended at
         // the end again.
         ids.append(1384172	,
         	R.string.achievement_iron_fossil);
         ids.append(1384182	,
         	R.string.achievement_mud_wheel);
         ids.append(1384192    ,
         	R.string.achievement_lightning_flamberge);
         ids.append(1384202	,
         	R.string.achievement_lightning_claw);
         ids.append(1384212	,
         	R.string.achievement_mirage_castle);
         ids.append(1384222	,
         	R.string.achievement_heavy_jaw);
         ids.append(1384232	,
         	R.string.achievement_hungry_gluttons);
         ids.append(1384242	,
         	R.string.achievement_thousand_knives);
         ids.append(1384252	,
         	R.string.achievement_dark_helios);
         ids.append(1384262	,
         	R.string.achievement_great_thing);
         ids.append(1384272	,
        	R.string.achievement_king_fossil);
         ids.append(1384282	,
         	R.string.achievement_iron_master);
         ids.append(1384292	,
         	R.string.achievement_mud_master);
         ids.append(1384302	,
         	R.string.achievement_flamberge_master);
         ids.append(1384312	,
         	R.string.achievement_claw_master);
         ids.append(1384322	,
         	R.string.achievement_mirage_master);
         ids.append(1384332	,
         	R.string.achievement_heavy_master);
         ids.append(1384342	,
         	R.string.achievement_knives_master);
         ids.append(1384352	,
         	R.string.achievement_helios_master);
         ids.append(1384362	,
         	R.string.achievement_king_master);
         ids.append(1384372	,
         	R.string.achievement_totalplay_300);
         ids.append(1384382	,
         	R.string.achievement_totalplay_500);
         ids.append(1384392	,
         	R.string.achievement_totalplay_1000);
         ids.append(1384402	,
         	R.string.achievement_mission_01_clear);
         ids.append(1384412	,
          	R.string.achievement_mission_02_clear);
         ids.append(1384422	,
         	R.string.achievement_mission_03_clear);
         ids.append(1384432	,
         	R.string.achievement_mission_04_clear);
         ids.append(1384442	,
         	R.string.achievement_mission_05_clear);
         ids.append(1384452	,
          	R.string.achievement_mission_06_clear);
         ids.append(1384462	,
          	R.string.achievement_mission_07_clear);
         ids.append(1384472	,
         	R.string.achievement_mission_all_clear);         
     }

    /**
     * Looks id up with SparseIntArray.get, whose default for a missing key is 0, and a valid
     * resource id is never 0, so 0 means not found. For example, 1383882 yields the resource for
     * achievement_high_score_100000000. 1383962 falls between two entries, so it yields 0 and a
     * log line.
     */
    public int toResourceId(int id) {
    	
    	int value = ids.get(id);
        if(value == 0) {
        	// No exception is thrown and the 0 is still returned, so the caller must check it;
        	// passing 0 to getString would throw Resources.NotFoundException.
        	DebugLog.logDebug("Cannot Convert Id: " + id);
        }
        return value;
    }
}
