/*
 * Wraps a greenDAO session over the Talk.db SQLite file to store and query chat messages (Talk)
 * and question records (QuestionInfo). The constructor opens a writable database through
 * MyOpenHelper, then builds DaoMaster and DaoSession and caches the two DAOs that the other
 * methods use. Most queries also pass DoorbellApplication.loginUsername, a static value read at
 * call time, so their results follow whoever is logged in. insert serializes its existence check
 * with a static lock. Some list methods reverse the query's order before returning it.
 */
package com.fenrovio.onlinehelp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.onlinehelp.bean.QuestionInfo;
import com.fenrovio.onlinehelp.bean.Talk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbController {
    /**
     * File name handed to MyOpenHelper; a different name opens a different database file.
     */
    private static String DBName = "Talk.db";
    private static DbController mDbController;

    private Context context;
    private MyOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private TalkDao mTalkDao;
    private QuestionInfoDao mQuestionInfoDao;
    /**
     * Static so that every DbController instance shares it; a per-instance lock would let two
     * controllers run insert at the same time.
     */
    private static final ReentrantLock sInsertLock = new ReentrantLock();

    public DbController(Context context) {
        this.context=context;

        mHelper = new MyOpenHelper(this.context, DBName, null);

        // DaoMaster wraps this single writable handle, and the session and both DAOs are built
        // from it, so these steps must run in this order.
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();

        mTalkDao = mDaoSession.getTalkDao();
        mQuestionInfoDao=mDaoSession.getQuestionInfoDao();
    }

    /**
     * Re-creates the helper if it is null before asking it for a database; the raw SQL in
     * getLastReadChatInfoForAll reads through this.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new MyOpenHelper(this.context, DBName, null);
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return db;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new MyOpenHelper(this.context, DBName, null);
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db;
    }

    /**
     * The name comes from the argument rather than loginUsername, so this can touch another user's
     * rows.
     */
    public void delete(String username) {
        mTalkDao.queryBuilder().r(TalkDao.Properties.User.a(username)).e().d();
    }

    /**
     * Only the talk's ChatID and QuestionId enter the query; its other fields, including User,
     * play no part.
     */
    public void deleteTalk(Talk talk) {
        mTalkDao.queryBuilder().r(TalkDao.Properties.ChatID.a(talk.getChatID()),TalkDao.Properties.QuestionId.a(talk.getQuestionId())).e().d();
    }

    /**
     * 根据ChatID列表和questionId，获取所有非当前用户发送的未读chat信息
     * @param subvalue ChatID列表
     */
    public List<Talk> getChatListForUnread(List<Integer> subvalue, int talk_type) {
        // The whole subvalue list goes to the ChatID property, talk_type is the value given to
        // QuestionId, and loginUsername goes to the From property.
        return mTalkDao.queryBuilder()
            .r(
                TalkDao.Properties.ChatID.c(subvalue),
                    TalkDao.Properties.QuestionId.a(talk_type),
                    TalkDao.Properties.IsRead.a(false),
                    TalkDao.Properties.From.f(DoorbellApplication.loginUsername)
            ).n();
    }

    /**
     * 根据msgType，返回每个question的chat信息：[{"question_id": 34,"chat_id": 9},{},....]
     */
    public JSONArray getLastReadChatInfoForAll(int type) {
        // Returns an empty array when the user has no rows of this type; a failing JSON put drops
        // only that one entry.
        JSONArray jsonArray = new JSONArray();

        //先拿到talk_info表q_id分组后的数据
        String sql = String.format(Locale.US, "SELECT question_id FROM %s WHERE msg_type=%d AND user=? GROUP BY question_id", "talk_info", type);

        //用游标Cursor接收，查询返回的数据
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(DoorbellApplication.loginUsername)});
        if (cursor != null) {
            // GROUP BY yields one row per question, so stored rows for questions 34, 34 and 35
            // give [34, 35].
            List<Integer>talkTypeList=new ArrayList<>();
            while (cursor.moveToNext()) {
                talkTypeList.add(cursor.getInt(0));
            }
            if (talkTypeList.size()>0){
                // Each question costs one more DAO query, so the work grows with the number of
                // questions.
                for (int i=0;i<talkTypeList.size();i++){
                    // This per-question lookup is filtered by user and msg_type, so the first
                    // row in ChatID order belongs to the current user and type.
                    List<Talk>talkList=mTalkDao.queryBuilder().r(TalkDao.Properties.QuestionId.a(talkTypeList.get(i)),TalkDao.Properties.User.a(DoorbellApplication.loginUsername),TalkDao.Properties.MsgType.a(type)).q(TalkDao.Properties.ChatID).n();
                    if (talkList!=null&&talkList.size()>0){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Only the first row of each list is used, so the output holds at most
                            // one object per question.
                            jsonObject.put("question_id", talkList.get(0).getQuestionId());
                            jsonObject.put("chat_id", talkList.get(0).getChatID());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        cursor.close();

        return jsonArray;
    }

    /**
     * Here talk_type is compared with MsgType, not QuestionId; returns the first row of the
     * current user's query, or null.
     */
    public Talk getLastTalkInfoByType(int talk_type) {
        List<Talk>talkList= mTalkDao.queryBuilder().r(TalkDao.Properties.MsgType.a(talk_type),TalkDao.Properties.User.a(DoorbellApplication.loginUsername)).q(TalkDao.Properties.ChatID).c().f();
        if (talkList!=null&&talkList.size()>0)
            return talkList.get(0);
        else return null;
    }

    /**
     * User comes from the argument rather than loginUsername, and the whole deviceSN list goes
     * into the query.
     */
    public List<QuestionInfo>getQuestionInfoByUserAndDeviceSNs(String user, List<String>deviceSN){
        return mQuestionInfoDao.queryBuilder().r(QuestionInfoDao.Properties.User.a(user),QuestionInfoDao.Properties.DeviceSN.c(deviceSN)).n();
    }

    /**
     * Declared to throw Exception, which insert catches; the query also carries loginUsername, so
     * the result depends on who is logged in.
     */
    public Talk getTalkInfoByID(int ChatID) throws Exception {
        List<Talk>talkList= mTalkDao.queryBuilder().r(TalkDao.Properties.ChatID.a(ChatID),TalkDao.Properties.User.a(DoorbellApplication.loginUsername)).q(TalkDao.Properties.ChatID).c().f();
        if (talkList!=null&&talkList.size()>0)
            return talkList.get(0);
        else return null;
    }

    /**
     * The rows are bounded by rowid and copied in reverse order, so a query result [A, B, C] comes
     * back as [C, B, A]. One row is returned as is, and no rows gives null rather than an empty
     * list.
     */
    public List<Talk> getTalkInfos(int talk_type, int rowid, int msgType) {
        List<Talk>talkList = mTalkDao.queryBuilder()
                .r(TalkDao.Properties.QuestionId.a(talk_type),TalkDao.Properties.User.a(DoorbellApplication.loginUsername),TalkDao.Properties.MsgType.a(msgType), TalkDao.Properties.ChatID.e(rowid))
                .q(TalkDao.Properties.ChatID).m(200).c().f();
        if (talkList != null && talkList.size() > 0) {
            if (talkList.size() == 1) {
                return talkList;
            } else {
                List<Talk>talks=new ArrayList<>();
                for (int i=0;i<talkList.size();i++){
                    talks.add(talkList.get(talkList.size()-1-i));
                }
                return talks;
            }
        } else return null;
    }

    /**
     * The query has no MsgType term, so the first row may be of any message type.
     */
    public Talk getTheLatestTalkInfo(int questionId) {
        List<Talk>talkList  = mTalkDao.queryBuilder().r(TalkDao.Properties.QuestionId.a(questionId),TalkDao.Properties.User.a(DoorbellApplication.loginUsername)).q(TalkDao.Properties.ChatID).c().f();
        if (talkList!=null&&talkList.size()>0)
            return talkList.get(0);
        else return null;
    }

    /**
     * Unlike getTalkInfos, rows come back in query order, with no reversal and no null check.
     */
    public List<Talk> getTheNewestTalkInfo(int talk_type, int rowid, int msgType) {
      return mTalkDao.queryBuilder()
              .r(TalkDao.Properties.QuestionId.a(talk_type),TalkDao.Properties.User.a(DoorbellApplication.loginUsername), TalkDao.Properties.ChatID.b(rowid), TalkDao.Properties.MsgType.a(msgType))
              .o(TalkDao.Properties.ChatID).c().f();
    }

    /**
     * 根据questionId、msgType和isRead=false，来获取当前用户未读Chat的个数
     */
    public long getUnReadTalkCount(int talk_type, int msgType) {
        return mTalkDao.queryBuilder().r(TalkDao.Properties.QuestionId.a(talk_type), TalkDao.Properties.MsgType.a(msgType), TalkDao.Properties.IsRead.a(false),TalkDao.Properties.User.a(DoorbellApplication.loginUsername)).j();
    }

    /**
     * Returns the row key from the DAO insert, or -1 when getTalkInfoByID finds the ChatID already
     * stored or either call throws.
     */
    public long insert(Talk talk) {
        // A shared lock serializes calls, so the check followed by the insert is atomic among
        // callers of this method.
        ReentrantLock mLock = sInsertLock;
        mLock.lock();
        try {
            if (getTalkInfoByID(talk.getChatID()) == null) {
                return mTalkDao.insert(talk);
            } else return -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally also runs after a return or an exception, so later inserts
            // cannot block forever.
            mLock.unlock();
        }
        return -1;
    }

    /**
     * Bypasses both the lock and the ChatID check that insert performs.
     */
    public void insertOrReplace(Talk talk) {
        //插入一条数据，如果数据已经存在，则更新数据
        mTalkDao.insertOrReplace(talk);
    }

    /**
     * A null or empty list does nothing; otherwise items are saved one at a time with no
     * transaction, so a failure partway leaves the earlier items stored.
     */
    public void saveQuestInfo(List<QuestionInfo>questionInfos){
        if (questionInfos==null||questionInfos.size()<1){
            return;
        }else{
            for (int i=0;i<questionInfos.size();i++){
                mQuestionInfoDao.save(questionInfos.get(i));
            }
        }
    }

    /**
     * No conditions are added, so rows of every user are returned.
     */
    public List<Talk> searchAll() {
        return mTalkDao.queryBuilder().n();
    }

    /**
     * Same reversal as getTalkInfos but with no rowid bound: [A, B, C] becomes [C, B, A], and no
     * rows gives null.
     */
    public List<Talk> searchByQuestionIDAndType(int questionId, int type) {
        List<Talk>talkList =mTalkDao.queryBuilder().r(TalkDao.Properties.QuestionId.a(questionId),TalkDao.Properties.User.a(DoorbellApplication.loginUsername), TalkDao.Properties.MsgType.a(type)).q(TalkDao.Properties.ChatID).m(200).c().f();
        if (talkList != null && talkList.size() > 0) {
            if (talkList.size() == 1) {
                return talkList;
            } else {
                List<Talk>talks=new ArrayList<>();
                for (int i=0;i<talkList.size();i++){
                    talks.add(talkList.get(talkList.size()-1-i));
                }
                return talks;
            }
        } else return null;

    }

    /**
     * Loads the current user's unread rows for this question, sets isRead on each, and writes them
     * back one update at a time.
     */
    public void updateAllReandByQuestionID(int questionId) {
        List<Talk> talkList = mTalkDao.queryBuilder().r(TalkDao.Properties.QuestionId.a(questionId),TalkDao.Properties.IsRead.a(false),TalkDao.Properties.User.a(DoorbellApplication.loginUsername)).c().f();
        if (talkList != null && talkList.size() > 0) {
            for (int i = 0; i < talkList.size(); i++) {
                talkList.get(i).setIsRead(true);
                mTalkDao.update(talkList.get(i));
            }
        }
    }

    /**
     * This lookup does not use User; the first match's id is copied into the caller's talk, so
     * update writes all of talk's fields over that row. If no row matches, nothing changes.
     */
    public void updateChatHasRead(Talk talk) {
        List<Talk>talkList=mTalkDao.queryBuilder().r(TalkDao.Properties.ChatID.a(talk.getChatID()),TalkDao.Properties.QuestionId.a(talk.getQuestionId())).n();
        if (talkList!=null&&talkList.size()>0){
            talk.setId(talkList.get(0).getId());
            mTalkDao.update(talk);
        }
    }
}
