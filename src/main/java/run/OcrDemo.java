/*
 * Runs the MySQL text-to-image test on the table named by the first argument, without OCR.
 */
package run;

public class OcrDemo {
    public static void main(String[] args){
        boolean isParse = false;
        try {
            // 根据表名获取测试数据
            PictureTest4Mysql pictureTest = new PictureTest4Mysql();
            pictureTest.doTest(args[0], isParse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
