/*
 * Standalone entry point that uses greenDAO's generator to write DAO sources for an SKBEntity
 * table with a String primary key "key" and a String "value", schema version 1, into a fixed
 * folder.
 */
package cn.net.dratelix.pdu.dp;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

import java.io.IOException;

public class CustomDAOGenerater{
    public static void main(String args[]) throws Exception{
        Schema schema = new Schema(1,"com.example.unittest.db");
        Entity entity = schema.addEntity("SKBEntity");
        entity.addStringProperty("key").primaryKey();
        entity.addStringProperty("value");
        new DaoGenerator().generateAll(schema,"E:\\cd\\demoSpace\\UnitTest\\app\\src\\main\\java");
    }
}
