/*
 * Drives the paged and unpaged list presenters against a RecordingListView and checks the exact
 * sequence of view calls. Pages serves slices of a list of a given size, 20 per page, or fails
 * with a chosen error. Every test attaches the same recording view and waits until a cumulative
 * number of events has arrived before asserting. Because events are never cleared, the counts
 * passed to settle include everything logged earlier in the same test.
 */
package com.allenex.lib.base_module.view;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.http.ServerError;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.base_module.view.listview.page.PageListPresenter;

import org.junit.Test;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListPresenterTest extends AppTest {

    /**
     * Serves pages of a list of total items, page size 20, or fails with the given error.
     */
    private static class Pages extends PageListPresenter<String, RecordingListView> {
        /**
         * The number of items that exist in total, from which every page is sliced.
         */
        int total;
        /**
         * When set, every request fails with this error instead of serving a page.
         */
        Throwable failure;

        Observable<PageInterface<String>> page() {
            if (failure != null) {
                return Observable.error(failure);
            }
            List<String> items = new ArrayList<>();
            // getCurrentPage() is the page about to be requested. Page 1 gives q0 to q19; page 3
            // of 45 gives q40 to q44, because Math.min caps the end at the total.
            for (int i = (getCurrentPage() - 1) * PAGE_NUMBER; i < Math.min(total, getCurrentPage() * PAGE_NUMBER); i++) {
                items.add("q" + i);
            }
            return Observable.just(new PageInterface<String>() {
                @Override
                public int getTotal() {
                    return total;
                }

                @Override
                public List<String> getList() {
                    return items;
                }
            });
        }

        @Override
        public Observable<PageInterface<String>> requestObservable() {
            return page();
        }

        @Override
        public Observable<PageInterface<String>> requestLoadMoreObservable() {
            return page();
        }
    }

    private final RecordingListView view = new RecordingListView();

    /**
     * JUnit creates a new test instance for each test, so each test starts with an empty view.
     */
    private Pages pages(int total) {
        Pages pages = new Pages();
        pages.total = total;
        pages.attachView(view);
        return pages;
    }

    /**
     * Waits for at least the given number of events, counted from the start of the test.
     */
    private void settle(int events) {
        AppDriver.waitFor(events + " view events", () -> view.events.size() >= events);
    }

    @Test
    public void firstPageShowsTheListAndLoadMoreAppendsUntilTheLastPage() {
        Pages pages = pages(45);
        // Expected: loading, the first 20 items, content. The presenter then points at page 2.
        pages.getData();
        settle(3);
        assertEquals(Arrays.asList("loading", "list" + range(0, 20), "content"), view.events);
        assertEquals(2, pages.getCurrentPage());

        // The list event carries the 40 items accumulated so far, not just the new 20, followed by
        // loadMoreComplete.
        pages.loadMoreData();
        settle(5);
        assertEquals("loadMoreComplete", view.last());
        assertEquals("list" + range(0, 40), view.events.get(3));

        // Page 3 adds only 5 items, reaching 45 of 45, so loadMoreOver replaces loadMoreComplete.
        pages.loadMoreData();
        settle(7);
        assertEquals("list" + range(0, 45), view.events.get(5));
        assertEquals("loadMoreOver", view.last());

        // Asserted without waiting: once everything is loaded, loadMoreData only repeats
        // loadMoreOver (event 8) and shows no new list.
        pages.loadMoreData();
        assertEquals("loadMoreOver", view.last());
        assertEquals(8, view.events.size());
    }

    @Test
    public void aFirstPageHoldingEverythingEndsLoadMore() {
        // 20 of 20 fits on one page, so the first load ends with loadMoreOver as its fourth event.
        pages(20).getData();
        settle(4);
        assertEquals("loadMoreOver", view.last());
    }

    @Test
    public void errorsShowTheErrorStateOrFailTheLoadMore() {
        Pages pages = pages(45);
        pages.failure = new ConnectException("refused");
        // A ConnectException produces loading then netError, so 2 events.
        pages.getData();
        settle(2);
        assertEquals("netError", view.last());

        pages.failure = new ServerError("课程已下架", 0);
        // A ServerError produces loading then its message as a data error, bringing the total to
        // 4.
        pages.getData();
        settle(4);
        assertEquals("dataError:课程已下架", view.last());

        pages.failure = null;
        // A successful reload adds loading, list and content (7 in all). The load-more failure
        // then adds only loadMoreError, not an error state.
        pages.getData();
        settle(7);
        pages.failure = new ServerError("busy", 0);
        pages.loadMoreData();
        settle(8);
        assertEquals("loadMoreError", view.last());
    }

    @Test
    public void anUnpagedListIsEmptyOrShown() {
        List<String> items = new ArrayList<>();
        NoPageListPresenter<String, NoPageContract.NoPageListView<String>> presenter = new NoPageListPresenter<String, NoPageContract.NoPageListView<String>>() {
            @Override
            public Observable<NoPageInterface<String>> requestObservable() {
                // The lambda reads items at each call, so adding to items changes what the next
                // getData returns.
                return Observable.just(() -> items);
            }
        };
        presenter.attachView(view);
        presenter.getData();
        // An empty list shows the empty state right after loading, with no list event.
        settle(2);
        assertEquals("empty", view.last());

        items.add("a");
        presenter.getData();
        settle(5);
        assertEquals(Arrays.asList("loading", "list[a]", "content"), view.events.subList(2, 5));
        // The unpaged presenter emits no load-more events, so the second load adds exactly three.
        assertTrue(view.events.size() == 5);
    }

    /**
     * Builds the same names page() produces, so their toString matches the logged list events.
     */
    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add("q" + i);
        }
        return list;
    }
}
