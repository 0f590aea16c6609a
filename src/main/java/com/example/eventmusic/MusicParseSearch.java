/*
 * Runs a text search against a web page and prints the results as clickable chat lines on the
 * local client. search starts a new thread that fetches SITE's search page with Jsoup, tries
 * several CSS selectors in turn to find result items, and reads a title, an artist and a link from
 * each one. Items without a link are skipped, and up to ten with links are printed, each carrying
 * its absolute link as a click event. Each outcome, an exception included, ends with a message
 * sent through class_310.method_1551().field_1724.method_7353.
 */
package com.example.eventmusic;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MusicParseSearch {
    /**
     * The base address comes from the eventmusic.search.url system property, with the built-in
     * site as fallback, and it prefixes both the search path and relative links.
     */
    private static final String SITE = System.getProperty("eventmusic.search.url", "https://musify.club");

    public static void search(String query) {
        // Each call starts its own thread, so search returns at once and the 15-second fetch
        // timeout never holds up the caller.
        new Thread(() -> {
            try {
                // The query is URL-encoded as UTF-8, so spaces and Cyrillic letters are escaped
                // before being appended as searchText.
                String encodedQuery = URLEncoder.encode(query, StandardCharsets.UTF_8);
                String url = SITE + "/search?searchText=" + encodedQuery;

                System.out.println("Поиск на: " + url);

                Document doc = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                        .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.5,en;q=0.3")
                        .timeout(15000)
                        .get();

                // Three selectors are tried in order, and each runs only when the one before
                // matched nothing, so the first non-empty match decides which elements count as
                // results.
                Elements tracks = doc.select("div.item");
                if (tracks.isEmpty()) {
                    tracks = doc.select(".tracks-list .item");
                }
                if (tracks.isEmpty()) {
                    tracks = doc.select("div.track-item");
                }

                // The message names musify.club even when SITE was set from the property.
                if (tracks.isEmpty()) {
                    class_310.method_1551().field_1724.method_7353(
                            class_2561.method_43470("§cНичего не найдено на musify.club"), false);
                    return;
                }

                class_310.method_1551().field_1724.method_7353(
                        class_2561.method_43470("§6=== Результаты поиска Musify ==="), false);

                int count = 0;
                for (Element track : tracks) {
                    // count rises only for items that produced a link, so the loop ends after ten
                    // printed lines, however many items were skipped before them.
                    if (count >= 10) break;

                    Element titleElem = track.selectFirst("div.title");
                    if (titleElem == null) titleElem = track.selectFirst(".track-title");
                    if (titleElem == null) titleElem = track.selectFirst("a.title");
                    // A missing title or artist falls back to a placeholder label instead of
                    // skipping the item.
                    String title = titleElem != null ? titleElem.text().trim() : "Неизвестно";

                    Element artistElem = track.selectFirst("div.artist");
                    if (artistElem == null) artistElem = track.selectFirst(".track-artist");
                    if (artistElem == null) artistElem = track.selectFirst("a.artist");
                    String artist = artistElem != null ? artistElem.text().trim() : "Неизвестен";

                    // Four selectors are tried for the link; the last two match any anchor whose
                    // href contains /download/ or /music/.
                    Element downloadLink = track.selectFirst("a.download");
                    if (downloadLink == null) downloadLink = track.selectFirst(".download-btn");
                    if (downloadLink == null) downloadLink = track.selectFirst("a[href*='/download/']");
                    if (downloadLink == null) downloadLink = track.selectFirst("a[href*='/music/']");

                    // An item with no link is skipped and does not use up one of the ten numbers.
                    if (downloadLink == null) continue;

                    String downloadUrl = downloadLink.attr("href");
                    // A href not starting with http is treated as site-relative, so /download/42
                    // becomes SITE followed by /download/42, while http and https addresses pass
                    // unchanged.
                    if (!downloadUrl.startsWith("http")) {
                        downloadUrl = SITE + downloadUrl;
                    }

                    final String finalUrl = downloadUrl;

                    // Отправляем кликабельное сообщение
                    class_2561 clickable = class_2561.method_43470("§e" + (count + 1) + ". §f" + artist + " — " + title)
                            .method_27694(style -> style
                                    .method_10958(new class_2558(
                                            class_2558.class_2559.field_21462,
                                            finalUrl
                                    ))
                                    .method_10949(new class_2568(
                                            class_2568.class_5247.field_24342,
                                            class_2561.method_43470("§aНажми, чтобы скопировать ссылку")
                                    ))
                            );

                    class_310.method_1551().field_1724.method_7353(clickable, false);
                    count++;
                }

                // count is zero here when result items were found but none had a link.
                if (count == 0) {
                    class_310.method_1551().field_1724.method_7353(
                            class_2561.method_43470("§cНе найдено ссылок для скачивания"), false);
                } else {
                    class_310.method_1551().field_1724.method_7353(
                            class_2561.method_43470("§7Ссылка скопирована! Используй §e/src <ссылка>"), false);
                }

            } catch (Exception e) {
                // Any exception, whether from the network, the parsing or a null along the way, is
                // reported with its message, and its stack trace is printed.
                class_310.method_1551().field_1724.method_7353(
                        class_2561.method_43470("§cОшибка поиска: " + e.getMessage()), false);
                e.printStackTrace();
            }
        }).start();
    }
}
