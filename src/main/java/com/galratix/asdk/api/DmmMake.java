package com.galratix.asdk.api;

import java.io.Serializable;

/**
 * レスポンスデータモデル
 */
public class DmmMake implements Serializable {
    private static final long serialVersionUID = 2838565148578934275L;

    /**
     * rc is 0 until set and body stays null, so an unset result reads as code 0 with no text.
     */
    private int rc;     // 処理結果コード
    private String body;// 結果本文

    /**
     * 本文の取得
     * @return body
     */
    public String getBody() {
        return this.body;
    }

    /**
     * 本文の設定
     * @param body 本文
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 処理結果コードの取得
     * @return rc
     */
    public int getRc() {
        return this.rc;
    }

    /**
     * 処理結果コードの設定
     * @param rc
     */
    public void setRc(int rc) {
        this.rc = rc;
    }

}
