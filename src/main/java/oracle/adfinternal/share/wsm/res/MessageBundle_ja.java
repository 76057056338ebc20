/*
 * Provides Japanese text for four message keys; getContents exposes the static table that
 * ListResourceBundle turns into its key-to-text map.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Japanese.
 */
public class MessageBundle_ja extends ListResourceBundle
{
    /**
     * Returns the table itself, not a copy; it is read when the first key is looked up.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * The {0} in the first message is filled with one argument when formatted; the other three
     * entries take none.
     */
    static final Object[][] contents =
    {
        { MessageBundle_ja.EMPTY_WSM_ASSEMBLY_MISSING,  "必要なWebサービス・ポリシー・ファイルが{0}にありません。詳細な情報は、oracle.adf.mbean.share.connectionのFINEレベルを確認してください。" },
        { MessageBundle_ja.READ_FAILURE_AFTER_STALE_RETRY, "isStale()リセット後のreadDocumentの再試行に失敗しました"   },
        { MessageBundle_ja.WRITE_FAILURE_AFTER_STALE_RETRY, "isStale()リセット後のwriteDocumentの再試行に失敗しました" },
        { MessageBundle_ja.WSM_UNMIGRATED_APPLICATION_STARTUP, "wsm-assembly.xmlが検出されなかったため、アプリケーションは11g非移行モードで起動されます。これが12cアプリケーションの場合は、移行結果と、アプリケーション・デプロイメントのwsm-assembly.xmlを再確認してください。" }
    };

    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
