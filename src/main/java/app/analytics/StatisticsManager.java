/*
 * Tracks activity lifecycle statistics and forwards them to report helpers. triggerEvent is the
 * entry point. For activity events it adds, updates or removes entries in the shared events list
 * by lifecycle stage, then calls a per-key handler that sets documentReporterId to a fresh id on
 * CREATE and to 0 on DESTROY. Method events go to three LabelPrintEventReporter calls. getInstance
 * lazily builds one shared instance. All six handlers write the same documentReporterId, so the
 * latest CREATE or DESTROY among those keys decides its value.
 */
package app.analytics;

import android.app.Application;

import com.talranex.app.common.aop.statistic.ActivityStatisticCallbacks;
import com.talranex.app.common.aop.statistic.StatisticInfo;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.GlobalCacheManager;

import app.id.IdWorker;
import log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class StatisticsManager {
    /**
     * Double-checked locking in getInstance needs volatile so other threads see a fully
     * constructed object.
     */
    public static volatile StatisticsManager instance;
    /**
     * Entries for activities between CREATE and DESTROY, matched by key plus statistic name;
     * addEvent does not check for duplicates.
     */
    public List<StatisticInfo> events;
    public IdWorker idGenerator;
    /**
     * 0 means no tracked page is open. Example: gallery CREATE sets id A, editor CREATE overwrites
     * it with B, and editor DESTROY sets 0 even though the gallery page is still open.
     */
    public long documentReporterId = 0L;

    public StatisticsManager() {
        events = new ArrayList<>();
        idGenerator = new IdWorker(1L);
    }

    /**
     * Records the create, pause and destroy of every activity that declares a TypeId.
     */
    public static void registerStatisticsLife(Application application) {
        // Each call adds another callback instance, so calling this twice registers two callbacks.
        application.registerActivityLifecycleCallbacks(new ActivityStatisticCallbacks());
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each creating one.
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public void addEvent(StatisticInfo event) {
        events.add(event);
    }

    public long getDocumentReporterId() {
        return this.documentReporterId;
    }

    public void removeEvent(StatisticInfo event) {
        // Iterator.remove allows deletion during the loop without ConcurrentModificationException,
        // and every matching entry is removed, not just the first.
        Iterator<StatisticInfo> iterator = events.iterator();
        while (iterator.hasNext()) {
            StatisticInfo info = iterator.next();
            // Objects.equals lets either statistic name be null.
            if (info.getKey() == event.getKey() && Objects.equals(info.getStatisticName(), event.getStatisticName())) {
                iterator.remove();
            }
        }
        // These exit reports are sent even when no list entry matched.
        if (event.getKey() == ClickConstants.DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY) {
            UmengDocumentPrintReportUtils.getInstance().reportExitDocumentEvent();
        } else if (event.getKey() == ClickConstants.EDIT_ACTIVITY_STATISTIC_KEY) {
            LabelPrintEventReporter.getInstance().reportExitEditorEvent();
        }
    }

    public void reviseEvent(StatisticInfo event) {
        // Only the lifecycle stage is copied; if nothing matches, the list is unchanged and
        // nothing is added.
        for (StatisticInfo info : events) {
            if (info.getKey() == event.getKey() && Objects.equals(info.getStatisticName(), event.getStatisticName())) {
                info.setActivityLife(event.getActivityLife());
            }
        }
    }

    /**
     * Events that are neither activity nor method events cause no action.
     */
    public void triggerEvent(StatisticInfo event) {
        if (event.isActivity()) {
            // Any stage other than CREATE or DESTROY, such as pause, only updates existing
            // entries.
            if (event.isActivity() && event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                addEvent(event);
            } else if (event.isActivity() && event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                removeEvent(event);
            } else {
                reviseEvent(event);
            }
            // On DESTROY, removeEvent above has already sent its exit report while
            // documentReporterId still holds this page's id; the handler then resets it to 0.
            if (event.getKey() == ClickConstants.DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY) {
                handleDocumentReporter(event);
            } else if (event.getKey() == ClickConstants.EDIT_ACTIVITY_STATISTIC_KEY) {
                handleEditorReporter(event);
            } else if (event.getKey() == ClickConstants.GALLERY_PREVIEW_ACTIVITY_STATISTIC_KEY) {
                handleLabelReporter(event);
            } else if (event.getKey() == ClickConstants.SUDOKU_PREVIEW_ACTIVITY_STATISTIC_KEY) {
                handleSudokuTemplateReporter(event);
            } else if (event.getKey() == ClickConstants.WEB_PREVIEW_ACTIVITY_STATISTIC_KEY) {
                handleSudokuReporter(event);
            } else if (event.getKey() == ClickConstants.COLLAGE_PREVIEW_ACTIVITY_STATISTIC_KEY) {
                handleSudokuBoardReporter(event);
            }
        } else if (event.isMethod()) {
            // Every method event goes to all three calls, with no filtering here.
            LabelPrintEventReporter.getInstance().sendMenuEvent(event);
            LabelPrintEventReporter.getInstance().sendRibbonEvent(event);
            LabelPrintEventReporter.getInstance().sendHandleRibbonTemplateEvent(event);
        }
        // key 为 1001 的页面创建时清空剪切任务
        if (event.isActivity() && event.getActivityLife() == StatisticInfo.ActivityLife.CREATE && event.getKey() == ClickConstants.MAIN_ACTIVITY_STATISTIC_KEY) {
            GlobalCacheManager.getInstance().clearClipTask();
        }

    }

    /**
     * Each handler re-checks its key, so a direct call with another key changes nothing; stages
     * other than CREATE and DESTROY leave the id as it is.
     */
    public final void handleDocumentReporter(StatisticInfo event) {
        if (event.getKey() == ClickConstants.DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY) {
            if (event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                documentReporterId = idGenerator.generate();
                Logger.d("generatorDocumentReporterId documentPrintReporterId:" + documentReporterId);
            } else if (event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                documentReporterId = 0L;
                Logger.d("generatorDocumentReporterId ReporterId reporterId:" + documentReporterId);
            }
        }
    }

    /**
     * Same CREATE/DESTROY pattern as handleDocumentReporter, for the web preview key.
     */
    public final void handleSudokuReporter(StatisticInfo event) {
        if (event.getKey() == ClickConstants.WEB_PREVIEW_ACTIVITY_STATISTIC_KEY) {
            if (event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                documentReporterId = idGenerator.generate();
                Logger.d("generator sudokuPrintReporterId:" + documentReporterId);
            } else if (event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                documentReporterId = 0L;
                Logger.d("release generator LabelPrintReporterId reporterId:" + documentReporterId);
            }
        }
    }

    /**
     * Same pattern, for the sudoku preview key.
     */
    public final void handleSudokuTemplateReporter(StatisticInfo event) {
        if (event.getKey() == ClickConstants.SUDOKU_PREVIEW_ACTIVITY_STATISTIC_KEY) {
            if (event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                documentReporterId = idGenerator.generate();
                Logger.d("generator sudokuPrintReporterId:" + documentReporterId);
            } else if (event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                documentReporterId = 0L;
                Logger.d("release generator LabelPrintReporterId reporterId:" + documentReporterId);
            }
        }
    }

    /**
     * Same pattern, for the collage preview key.
     */
    public final void handleSudokuBoardReporter(StatisticInfo event) {
        if (event.getKey() == ClickConstants.COLLAGE_PREVIEW_ACTIVITY_STATISTIC_KEY) {
            if (event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                documentReporterId = idGenerator.generate();
                Logger.d("generator sudokuPrintReporterId:" + documentReporterId);
            } else if (event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                documentReporterId = 0L;
                Logger.d("release generator LabelPrintReporterId reporterId:" + documentReporterId);
            }
        }
    }

    /**
     * Same pattern, for the gallery preview key.
     */
    public final void handleLabelReporter(StatisticInfo event) {
        if (event.getKey() == ClickConstants.GALLERY_PREVIEW_ACTIVITY_STATISTIC_KEY) {
            if (event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                documentReporterId = idGenerator.generate();
                Logger.d("generator LabelPrintReporterId:" + documentReporterId);
            } else if (event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                documentReporterId = 0L;
                Logger.d("release generator LabelPrintReporterId reporterId:" + documentReporterId);
            }
        }
    }

    /**
     * Same pattern, without logging.
     */
    public final void handleEditorReporter(StatisticInfo event) {
        if (event.getKey() == ClickConstants.EDIT_ACTIVITY_STATISTIC_KEY) {
            if (event.getActivityLife() == StatisticInfo.ActivityLife.CREATE) {
                documentReporterId = idGenerator.generate();
            } else if (event.getActivityLife() == StatisticInfo.ActivityLife.DESTROY) {
                documentReporterId = 0L;
            }
        }
    }

}
