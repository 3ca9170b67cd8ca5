/*
 * greenDAO session that owns one DAO for QuestionInfo and one for Talk over a shared database. The
 * constructor clones each DAO's config out of the map it is given, builds the DAO on that clone,
 * and registers it under its entity class. clear() and the two getters then work only on these
 * per-session objects.
 */
package com.fenrovio.onlinehelp.dao;

import com.fenrovio.onlinehelp.bean.QuestionInfo;
import com.fenrovio.onlinehelp.bean.Talk;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig questionInfoDaoConfig;
    private final DaoConfig talkDaoConfig;

    private final QuestionInfoDao questionInfoDao;
    private final TalkDao talkDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold entries for both QuestionInfoDao and TalkDao; a missing key makes get
        // return null, and the clone call then throws.
        questionInfoDaoConfig = daoConfigMap.get(QuestionInfoDao.class).clone();
        questionInfoDaoConfig.d(type);

        talkDaoConfig = daoConfigMap.get(TalkDao.class).clone();
        talkDaoConfig.d(type);

        questionInfoDao = new QuestionInfoDao(questionInfoDaoConfig, this);
        talkDao = new TalkDao(talkDaoConfig, this);

        // Registering under the entity class lets the inherited generic session methods find the
        // matching DAO.
        registerDao(QuestionInfo.class, questionInfoDao);
        registerDao(Talk.class, talkDao);
    }
    
    /**
     * Acts only on this session's cloned configs, never on the ones held in the map.
     */
    public void clear() {
        questionInfoDaoConfig.a();
        talkDaoConfig.a();
    }

    public QuestionInfoDao getQuestionInfoDao() {
        return questionInfoDao;
    }

    public TalkDao getTalkDao() {
        return talkDao;
    }

}
