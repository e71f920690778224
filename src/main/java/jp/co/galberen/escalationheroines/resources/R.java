package jp.co.galberen.escalationheroines.resources;

public final class R {

    private R() {
    }

    /**
     * res/xml/ の設定ファイルの ID 定義
     */
    public static final class xml {

        /**
         * res/xml/ixsanix_game_configuration.xml
         */
        public static final int ixsanix_game_configuration = 0x7f120000;

        private xml() {
        }
    }
}
