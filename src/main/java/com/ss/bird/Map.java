/*
 * Loads a multi-layer tile map from a packed data file into static arrays, and draws a scrolling
 * scene in two ways. One way passes parallax background images and per-tile images to
 * Tools.addImage with a layer value. The other keeps a wrap-around tile bitmap and repaints only
 * the rows and columns that a scroll newly exposes. The static camera offsets setOffX and setOffY
 * are set by adjustScreen (jump) or moveScreen (limited step), and they drive both the parallax
 * amounts and the buffer drawing. createMap must run before drawing, because it frees old data,
 * creates the buffer and then fills the tile, name and property arrays and the map sizes.
 */
package com.ss.bird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;

/**  
 * <p>
 * 文件名称: Map.java
 * 程序功能描述: Map类,地图处理
 *<p>
 */
public final class Map {

    static final byte SS_MOVE = 1;
    static final byte SS_STOP = 0;

    /**
     * 当前地图层数
     */
    static int layer;

    /**
     * 地图高
     */
    static int mapSize_height;

    /**
     * 地图宽
     */
    static int mapSize_width;

    /**
     * 地图贴图宽
     */
    static byte tileWidth;

    /**
     * 地图贴图高
     */
    static byte tileHeight;

    /**
     * Static, so the screen size given to the most recently constructed Map applies to every
     * instance and to the static helpers.
     */
    static int screenWidth; // 屏幕可视宽度

    static int screenHeight; // 屏幕可视高度

    /**
     * 地图数据
     */
    static byte[][] mData;

    /**
     * 地图属性
     */
    static short[][] mProperties;

    /**
     * 事件名字
     */
    static String[][] mName;

    /**
     * 滚屏
     */
    static boolean isMoveScreen;

    /**
     * Camera offset in map pixels. It is written by setOff, adjustScreen and moveScreen, and read
     * by calMoveDis, calMoveDisY, drawTile and drawBlackSide. The same-named parameters of
     * drawMapBuffer hide it inside that method.
     */
    static int setOffX; // 地图卷屏偏移

    static int setOffY;

    /**
     * Added to every tile position in drawTile. createMap resets offsetX and offsetY to 0 after
     * loading.
     */
    static int offsetX;

    static int offsetY;

    static byte sceneState; // 状态。

    /**
     * True means the next drawMapBuffer call repaints the whole visible tile range into the buffer
     * before any incremental updates are made.
     */
    boolean isBufferNull;

    Canvas bufferG;

    /**
     * These defaults hold only until loadMap replaces mapW and mapH with the pixel size of the
     * last layer it reads.
     */
    static int mapW = 840; // 地图像素宽度

    static int mapH = 480; // 地图像素高度

    public static byte SCREEN_MOVE = 30; // 滑屏每帧移动的最大像素

    /**
     * Copies the buffer region starting at (clipX, clipY) to the screen at (x, y), clipped to
     * clipW by clipH. Drawing the bitmap at x - clipX shifts it so that the source point lands
     * exactly on x.
     */
    void drawBuffer(Canvas g, int clipX, int clipY, int clipW, int clipH,
            int x, int y) {
        if (mapBuffer != null) {
            setClip(g, x, y, clipW, clipH);
            g.drawBitmap(mapBuffer, x - clipX, y - clipY, null);
            restoreClip(g);
        } else {
            setClip(g, 0, y, screenWidth, screenHeight);
        }
    }

    /**
     * 地图绘制的buffer/
     */
    Bitmap mapBuffer;

    /** 地图绘制的Buffer尺寸 **/
    int bufferWidth;

    int bufferHeight;

    /**
     * Tile range (inclusive) that the buffer held after the previous drawMapBuffer call. It is
     * compared with the new range to find which columns and rows are new.
     */
    int lastStartX, lastStartY, lastEndX, lastEndY;

    /**
     * Screen point at which the followed position is held: the horizontal centre and 20 pixels
     * below the vertical centre.
     */
    int adjustX, adjustY; // 相机中心屏幕坐标

    /**
     * Maps 0, 1 and 2 to 100, 1000 and 2000. Any other value, negative ones included, gives 8000.
     */
    public static short getLayer(int dl) {
        switch (dl) {
        case 0:
            return 100;
        case 1:
            return 1000;

        case 2:
            return 2000;
        default:
            return 8000;
        }
    }

    /**
     * Resets the camera to the map origin. The offsets are static, so this also moves the camera
     * for any other Map instance.
     */
    public Map(int sw, int sh) {
        screenWidth = sw;
        screenHeight = sh;

        adjustX = screenWidth / 2;
        adjustY = screenHeight / 2 + 20;
        setOff(0, 0);
    }

    /**
     * Dropping mapBuffer matters: createMapBuff only allocates a new bitmap when the field is
     * null, so free must run before it.
     */
    public void free() {
        mapBuffer = null;
        mData = null;
        mProperties = null;
        mName = null;
        System.gc();

    }

    /**
     * 创建地图数据以及GameMap对象
     * 
     * @param mapDat
     *            String 地图名称
     * @param decDat
     *            String 未使用
     * @exception IOException
     *                exception
     */
    public void createMap(String mapDat, String decDat) throws IOException {
        // 释放地图相关的东西
        free();
        // 创建buffer
        createMapBuff();

        // load Map Data
        loadMapDat(mapDat);
        // Runs after loading so that tile drawing starts from the map origin whatever the previous
        // map left behind.
        offsetY = 0;
        offsetX = 0;
    }

    /**
     * 加载地图WORLD数据
     * 
     * @param mapDat
     *            String 地图名称
     * @throws IOException
     *             exception
     */
    void loadMapDat(String mapDat) throws IOException {
        // The names read into mName are handed to Tools.createImage only after loadMap has filled
        // them.
        loadMap(mapDat);
        Tools.createImage(mName);
    }

    /**
     * Searches data/map.pak for the named entry, where -1 from Data.searchFile means it was not
     * found. Each layer stores: width and height as unsigned bytes, then tile width and tile
     * height as signed bytes, then width*height tile bytes, a short count, and count records of
     * (name length byte, name bytes, property short). Sizes are overwritten for each layer, so the
     * last layer's values remain. An IOException while reading is caught and only printed.
     */
    public void loadMap(String file) throws IOException {
        // 读取地图配置文件mapDat的图块
        String fileName = "data/map.pak";
        DataInputStream dis = Tools.openFile(fileName);
        int searchFile = Data.searchFile(dis, file);

        try {
            if (searchFile != -1) {
                // 当前LAYER图层
                layer = bToi(dis.readByte());
                mData = new byte[layer][];
                mProperties = new short[layer][];
                mName = new String[layer][];
                // 对每一个项赋值
                for (int i = 0; i < layer; i++) {
                    // read
                    mapSize_width = bToi(dis.readByte());
                    mapSize_height = bToi(dis.readByte());
                    tileWidth = dis.readByte();
                    tileHeight = dis.readByte();
                    // For example, 35 columns of 24-pixel tiles give mapW = 840.
                    mapW = mapSize_width * tileWidth;
                    mapH = mapSize_height * tileHeight;
                    int size = mapSize_width * mapSize_height;
                    mData[i] = new byte[size];
                    dis.read(mData[i]);
                    // read
                    int len = dis.readShort();
                    mName[i] = new String[len];
                    mProperties[i] = new short[len];
                    // name与property
                    for (int j = 0; j < len; j++) {
                        int nameLen = dis.readByte();
                        byte names[] = new byte[nameLen];
                        dis.read(names);
                        // new String(byte[]) decodes the name with the platform default charset.
                        mName[i][j] = new String(names);
                        mProperties[i][j] = dis.readShort();
                    }
                }
                dis.close();
            } else {
                System.out.println("/data/map.pak" + "文件不在~~~~");
                dis.close();
            }
        } catch (IOException e) {
            System.out
                    .println("************* Read Map Error !!! ******************");
        }
    }

    /**
     * Returns the centre of the tile containing x. With tileWidth 48 and x = 100: 100 / 48 = 2,
     * and 2 * 48 + 24 = 120.
     */
    static int getFullTileX(int x) {
        return x / tileWidth * tileWidth + tileWidth / 2;
    }

    static int getFullTileY(int y) {
        return y / tileHeight * tileHeight + tileHeight / 2;
    }

    /**
     * 描述：绘制本根据游戏的排行自动选择的不同效果的BUFFER ;
     * 
     * @param g
     *            画笔Canvas
     * @param offSetX
     *            卷屏偏移值
     */
    public void paint(Canvas g, Paint p, int offSetX) {
        // Ranks 1 to 10 give group 37, and 11 to 20 give 39, because rank 10 is caught by the
        // first test. Every other rank, including 0 and negative ranks, gives 40. The layers are
        // then added in the order four, two, one.
        int imageGroup;
        if (Engine.gameRank >= 1 && Engine.gameRank <= 10) {
            imageGroup = 37;
        } else if (Engine.gameRank >= 10 && Engine.gameRank <= 20) {
            imageGroup = 39;
        } else {
            imageGroup = 40;
        }
        // 绘制层四，前图,
        drawLayerFour(100, imageGroup);
        // 绘制层二,后图
        drawLayerTwo(100, imageGroup);
        // 绘制层一地图,
        // 绘制对应的地图
        drawLayerOne(3000, imageGroup);

    }

    /**
     * 描述：绘制层一地面和其他元素进行堆积显示; .
     */
    void drawLayerOne(int layer, int imageGroup) {

        // 先算出移动的距离
        int moveX = calMoveDis(80);

        Animal.addX0 = -moveX;

        // Two ground images sit side by side at x 0 and x mapW. Only their vertical placement
        // differs between the three groups.
        if (imageGroup == 37) {
            // 白天地面1
            Tools.addImage(imageGroup, 3, 0, 0, (byte) 0, (byte) 0, layer);

            // 对应地区2
            Tools.addImage(imageGroup, 4, mapW, 0, (byte) 6, (byte) 0, layer);
        } else if (imageGroup == 39) {
            // 夜间地面1
            Tools.addImage(imageGroup, 3, 0, mapH - 141, (byte) 2, (byte) 0,
                    layer);

            // 对应地区2
            Tools.addImage(imageGroup, 4, mapW, mapH - 141, (byte) 8,
                    (byte) 0, layer);
        } else if (imageGroup == 40) {
            // 烟花地面1
            Tools.addImage(imageGroup, 3, 0, mapH - 123, (byte) 2, (byte) 0,
                    layer);

            // 对应地区2
            Tools.addImage(imageGroup, 4, mapW, mapH - 123, (byte) 8,
                    (byte) 0, layer);
        }

        // 绘制游戏前进时的不断渐增的特效
        Tools.addImage(imageGroup, 2, 0 - moveX, mapH, (byte) 2, (byte) 0, layer);
    }

    /**
     * 描述：绘制层二 ; .
     */
    void drawLayerTwo(int layer, int imageGroup) {

        // calMoveDis(-80) is negative while setOffX is positive, so -moveX slides this image right
        // by up to 80 pixels as the camera scrolls. Vertically it starts 80 pixels below the
        // bottom-aligned position at setOffY 0 and rises to bottom alignment at full scroll. The
        // same amounts are stored in Animal.addX2 and addY2 so that other code can follow the
        // layer.
        int imageH = Tools.getImage(imageGroup, 1).getHeight();
        int moveY = calMoveDisY(80);
        int moveX = calMoveDis(-80);
        Animal.addY2 = 80 - moveY;
        Animal.addX2 = -moveX;
        Tools.addImage(imageGroup, 1, 0 - moveX, (80 - moveY) + (mapH - imageH),
                (byte) 0, (byte) 0, layer);

    }

    /**
     * 描述：绘制层四前图的装饰面板.
     */
    void drawLayerFour(int layer, int imageGroup) {
        // 描述:这里取了第0幅图片的宽度；

        int imageW = Tools.getImage(imageGroup, 0).getWidth();
        // With a 307-pixel scroll range (an 840-pixel map on a 533-pixel screen), calMoveDis(-307)
        // returns exactly -setOffX, so this panel moves one-for-one with the camera.
        int moveX = calMoveDis(-307);
        // 如果为宽度是533的装饰板；
        if (imageW == GCanvas.SCREEN_WIDTH) {
            Tools.addImage(imageGroup, 0, 0 - moveX, 0, (byte) 0, (byte) 0,
                    layer);
        } else {
            // The copies are spaced by a fixed 159 pixels, not by imageW. With SCREEN_WIDTH 533
            // and imageW 159: 533 / 159 + 1 = 4 copies, at 0, 159, 318 and 477.
            int paintCount = GCanvas.SCREEN_WIDTH / imageW + 1;
            for (int i = 0; i < paintCount; i++) {
                Tools.addImage(imageGroup, 0, 0 - moveX + 0 + i * 159, 0,
                        (byte) 0, (byte) 0, layer);

            }
        }
        // 添加背景前涡轮2;
        Tools.addImage(imageGroup, 6, 0 - moveX, 35, (byte) 0, (byte) 0, layer);
        Tools.addImage(imageGroup, 6, 0 + 190 - moveX, 13, 1, 0.8f, 0.8f,
                (byte) 0, (byte) 0, layer, null);
        Tools.addImage(imageGroup, 6, 0 + 530 - moveX, 17, (byte) 0, (byte) 0,
                layer);

        // 添加一个指示增1的图片;
        Tools.addImage(imageGroup, 5, 0 + 338 - moveX, 61, (byte) 0, (byte) 0,
                layer);
    }

    /**
     * 描述：用于根据地图移动的像素数，和总宽度比值;； <br>
     * 
     * @param totalDis
     *            总共移动和实际像素总量重比值，算出实际的移动量；
     * @return int
     */
    int calMoveDis(int totalDis) {
        // Scales setOffX from the range 0 to (mapW - screenWidth) onto 0 to totalDis, truncating
        // toward zero. For example, with mapW 840, screenWidth 533 and setOffX 150: 150 * 80 / 307
        // = 39. The test prevents a divide by zero when the map is exactly as wide as the screen.
        return (mapW - screenWidth) != 0 ? setOffX * totalDis
                / (mapW - screenWidth) : 0;
    }

    /**
     * 描述：用于根据地图移动的像素数，和总高度比值; <br>
     * 
     * @param totalDis
     *            总共移动和实际像素总量重比值，算出实际的移动量；
     * @return int
     */
    int calMoveDisY(int totalDis) {
        return (mapH - screenHeight) != 0 ? setOffY * totalDis
                / (mapH - screenHeight) : 0;
    }

    /**
     * 画网格
     * 
     * @param w
     *            int
     * @param h
     *            int
     * @param col
     *            int
     * @param isFlash
     *            boolean
     */
    public void drawMapGrid(int w, int h, int col, boolean isFlash) {
        // When isFlash is set, the grid is skipped on even values of gameTime, so it blinks every
        // other frame.
        if (isFlash && GCanvas.gameTime % 2 == 0) {
            return;
        }
        // 网格横向数量
        int cw = mapW / w + 1;
        // 网格纵向数量
        int ch = mapH / h + 1;
        int i;
        // Only every other column and row gets a rectangle, each w or h wide. For example, with
        // mapW 840 and w 48: cw = 18, which gives 10 rectangles at x 0, 96, 192 and so on.
        for (i = 0; i < cw / 2 + 1; i++) {
            Tools.addRect(0 + i * w * 2, 0, w, mapH, false, (byte) 0, col, 100);
        }
        for (i = 0; i < ch / 2 + 1; i++) {
            Tools.addRect(0, 0 + i * h * 2, mapW, h, false, (byte) 0, col, 100);
        }
    }

    /**
     * <p>
     * 名称: drawMapBG
     * </p>
     * <p>
     * 描述: 游戏背景
     * </p>
     * 
     * @param g
     *            Canvas
     */
    public void drawMapBG(Canvas g, Paint p) {
        // Leaves p set to opaque black for whatever uses it next.
        p.setColor(0xFF000000);
        g.drawRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, p);
    }

    /**
     * 说明：绘制地图的前景 刷新地图的前景
     * 
     */
    public void drawMapFG() {

    }

    /**
     * 当地图比屏幕尺寸还小时候 在地图四周绘制黑边
     */
    private void drawBlackSide() {
        // 关于边缘黑线的处理：
        // 横向
        int tempw = (screenWidth - mapW) / 2;
        // 纵向
        int temph = (screenHeight - mapH) / 2;
        // tempw is positive only when the map is narrower than the screen. It is half the surplus,
        // so the bars frame a centred map. For example, a 533-pixel screen and a 480-pixel map
        // give tempw = 26.
        if (tempw > 0) {
            Tools.addRect(setOffX, setOffY, tempw, screenHeight, true, (byte) 0,
                    0xFF000000, 3000);
            Tools.addRect(setOffX + mapW + tempw, setOffY, tempw, screenHeight,
                    true, (byte) 0, 0xFF000000, 3000);
        }

        if (temph > 0) {
            Tools.addRect(setOffX, setOffY, screenWidth, temph, true, (byte) 0,
                    0xFF000000, 3000);
            Tools.addRect(setOffX, setOffY + mapH + temph, screenWidth, temph,
                    true, (byte) 0, 0xFF000000, 3000);
        }
    }

    public static void setOff(int x, int y) {
        setOffX = x;
        setOffY = y;

    }

    /**
     * Always returns true, whatever the coordinates.
     */
    public boolean canRun(int x, int y) {
        return true;
    }

    /**
     * Map data is stored column-major: index = column * mapSize_height + row. An index outside the
     * layer's array returns -1 instead of throwing.
     */
    public static byte inMapData(int x, int y, int index) {
        // Example: tileWidth and tileHeight 48, mapSize_height 10, x = 100, y = 50 give n = 2 * 10
        // + 1 = 21. Only the flat array bounds are checked, so a y below the last row reads the
        // top of the next column. A stored -1 (see setMapData) cannot be told apart from an
        // out-of-range result.
        int n = x / tileWidth * mapSize_height + y / tileHeight;
        return ((n >= 0) && (n < mData[index].length) ? mData[index][n]
                : (byte) -1);
    }

    public static void setMapData(int x, int y, int index) {
        int n = x / tileWidth * mapSize_height + y / tileHeight;
        // Marks the tile as empty with -1, which drawTile and updateBuffer then skip. No bounds
        // check is made here, so an index outside the array throws.
        mData[index][n] = -1;
    }

    /**
     * Each tile byte packs the image index in bits 0 to 5 (getLow or getIndex) and a two-bit value
     * in bits 6 and 7. Shifting the low byte to the top and arithmetically back by 30 leaves bits
     * 7 and 6. For example, 0xC5 gives getTrans 3 and getLow 5.
     */
    public static int getTrans(int v) {
        return ((v << 24) >> 30) & 3;
    }

    /**
     * Isolates bit 6 alone by the same shift method.
     */
    public static int get2nd(int v) {
        return ((v << 25) >> 31) & 1;
    }

    public static int getLow(int v) {
        return v & 63;
    }

    /**
     * Converts a signed byte to its unsigned value. For example, -1 becomes 255.
     */
    static int bToi(byte value) {
        int i = value;
        if (value < 0) {
            i += 256;
        }
        return i;
    }

    public static int getIndex(int v) {
        return v & 63;
    }

    public int getIndex(int x, int y, int index) {
        return getIndex(inMapData(x, y, index));
    }

    /**
     * Returns -1 for an empty tile and 0 for any other value. The layer argument plays no part.
     */
    private int repaint(int data, int layer) {
        return (data) == -1 ? -1 : 0;
    }

    /**
     * n is the flat index of the tile at the camera's top-left. Each of the nw columns starts at n
     * + mapSize_height * j and walks nh tiles down. The grid covers two extra tiles per axis for
     * partly visible edges. The bounds test uses mData[0].length for every layer k, and the tile
     * position is rebuilt from i, so a walk past the bottom continues at the top of the next
     * column.
     */
    public void drawTile() {
        Engine.drawColorScreenBG(0xFF000000, 100);
        int n = setOffX / tileWidth * mapSize_height + setOffY / tileHeight;
        int nw = screenWidth / tileWidth + 2;
        int nh = screenHeight / tileHeight + 2;

        for (int j = 0; j < nw; j++) {
            int s = n + mapSize_height * j, i = s;
            for (; i < (s + nh); i++) {
                if ((i < mData[0].length) && (i >= 0)) {
                    int x = offsetX + (i / mapSize_height) * tileWidth, y = offsetY
                            + (i % mapSize_height) * tileHeight;
                    for (int k = 0; k < layer; k++) {
                        int dataTemp = getLow(mData[k][i]);
                        int lev = 0;
                        switch (repaint(mData[k][i], k)) {
                        case 0:
                            lev = 100;
                            // 普通的地图瓦片
                            Tools.addImage(Tools.mapGroup + k, dataTemp, x, y,
                                    0, 0, tileWidth, tileHeight, (byte) 0,
                                    (byte) getTrans(mData[k][i]), lev);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 描述：创建地图buffer方法
     * 
     */
    void createMapBuff() {
        // Set even when the bitmap already exists, so a new map always gets a full repaint into
        // the reused buffer.
        isBufferNull = true;
        if (mapBuffer == null) {
            // The buffer is sized with a fixed 48-pixel tile before the map file is read; loadMap
            // later overwrites tileWidth and tileHeight. It keeps one spare tile per axis beyond
            // the ceiling of the screen size. For example, (533 + 47) / 48 + 1 = 13 tiles, which
            // is 624 pixels.
            tileWidth = tileHeight = 48;
            bufferWidth = ((screenWidth + tileWidth - 1) / tileWidth + 1)
                    * tileWidth;
            bufferHeight = ((screenHeight + tileHeight - 1) / tileHeight + 1)
                    * tileHeight;
            mapBuffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.RGB_565);
            bufferG = new Canvas(mapBuffer);
        }

    }

    /**
     * <p>
     * 名称: drawMapBuffer
     * </p>
     * <p>
     * 描述: 绘制图块处理
     * </p>
     * 
     * @param g
     *            Canvas
     * @param p
     *            Paint
     * @param setOffX
     *            int 绘制地图相对于游戏窗口的偏移
     * @param setOffY
     *            int 绘制地图相对于游戏窗口的偏移
     */
    void drawMapBuffer(Canvas g, Paint p, int setOffX, int setOffY) {

        /********************* 更新Buffer **************************/
        int startX = setOffX / tileWidth;
        // endX is inclusive. With 48-pixel tiles and a 533-pixel screen the range is 12 + 1 = 13
        // columns, which exactly fills the 624-pixel buffer. This only matches while the loaded
        // tile size equals the 48 used to size the buffer.
        int endX = startX + (screenWidth + tileWidth - 1) / tileWidth;
        int startY = setOffY / tileHeight;
        int endY = startY + (screenHeight + tileHeight - 1) / tileHeight;
        if (isBufferNull) // 第一次更新
        {
            isBufferNull = false;
            updateBuffer(bufferG, p, startX, startY, endX, endY);
            lastStartX = startX;
            lastStartY = startY;
            lastEndX = endX;
            lastEndY = endY;
        }
        // Only newly exposed columns are painted, over the current vertical range. For example,
        // going from startX 2 (end 14) to startX 3 draws column 15 alone, into the buffer slot
        // that column 2 used. Moving left paints from startX to lastStartX - 1.
        if (lastStartX != startX) // 更新x
        {
            int fromX, toX;
            if (lastStartX < startX) {
                fromX = lastEndX + 1;
                toX = endX;
            } else {
                fromX = startX;
                toX = lastStartX - 1;
            }
            updateBuffer(bufferG, p, fromX, startY, toX, endY);
            lastStartX = startX;
            lastEndX = endX;
        }
        // Runs after the column update and uses the new startX and endX, so a diagonal scroll
        // paints its new rows across the full new width.
        if (lastStartY != startY) // 更新y
        {
            int fromY, toY;
            if (lastStartY < startY) {
                fromY = lastEndY + 1;
                toY = endY;
            } else {
                fromY = startY;
                toY = lastStartY - 1;
            }
            updateBuffer(bufferG, p, startX, fromY, endX, toY);
            lastStartY = startY;
            lastEndY = endY;
        }

        /************************** 绘制Map ******************************/
        int t1 = setOffX % bufferWidth;
        int t2 = setOffY % bufferHeight;
        int t3 = (screenWidth + setOffX) % bufferWidth;
        int t4 = (screenHeight + setOffY) % bufferHeight;

        if (t3 > t1) {
            if (t4 > t2) {
                drawBuffer(g, t1, t2, screenWidth, screenHeight, 0, 0);
            } else {
                drawBuffer(g, t1, t2, screenWidth, screenHeight - t4, 0, 0);
                drawBuffer(g, t1, 0, screenWidth, t4, 0, screenHeight - t4);
            }
        } else {
            if (t4 > t2) {
                drawBuffer(g, t1, t2, screenWidth - t3, screenHeight, 0, 0);
                drawBuffer(g, 0, t2, t3, screenHeight, screenWidth - t3, 0);
            } else {
                drawBuffer(g, t1, t2, screenWidth - t3, screenHeight - t4, 0,
                        0);// C
                drawBuffer(g, t1, 0, screenWidth - t3, t4, 0, screenHeight - t4); // A
                drawBuffer(g, 0, t2, t3, screenHeight - t4, screenWidth - t3, 0); // D
                drawBuffer(g, 0, 0, t3, t4, screenWidth - t3, screenHeight - t4); // B
            }
        }

    }

    /**
     * <p>
     * 名称: updateBuffer
     * </p>
     * <p>
     * 描述:绘制图块方法
     * </p>
     * 
     * @param g
     *            Canvas
     * @param startX
     *            int
     * @param startY
     *            int
     * @param endX
     *            int
     * @param endY
     *            int
     */
    void updateBuffer(Canvas g, Paint p, int startX, int startY, int endX,
            int endY) {
        // Tile (j, i) always goes to buffer position (j * tileWidth, i * tileHeight) modulo the
        // buffer size. Stepping by one tile and subtracting the buffer size keeps this true
        // without a modulo in the loop.
        int x, y = tileHeight * startY % bufferHeight;

        for (int i = startY; i <= endY; i++) {
            x = tileWidth * startX % bufferWidth;
            for (int j = startX; j <= endX; j++) {
                for (int k = 0; k < layer; k++) {
                    int dataTemp;
                    int mapIndex = inMapData(tileWidth * j, tileHeight * i, k);
                    dataTemp = getIndex(mapIndex);

                    int transData = getTrans(mapIndex);
                    // Layers are drawn in order, so higher k covers lower k. An empty tile on
                    // layer 0 is filled with black so that the stale content left in that reused
                    // slot is covered. Empty tiles on higher layers draw nothing, so the layers
                    // below show through.
                    if ((byte) mapIndex != -1) {
                        setClip(g, x, y, tileWidth, tileHeight);
                        Tools.drawClipImage(g,
                                (Tools.mapGroup + k) * 800 + dataTemp, x, y, 0,
                                0, tileWidth, tileHeight, (byte) 0,
                                transData, 0, 0, 0, null, null, null, -1);
                        restoreClip(g);
                    } else if (k == 0) {
                        setClip(g, x, y, tileWidth, tileHeight);
                        p.setColor(0xFF000000);
                        g.drawRect(x, y, tileWidth, tileHeight, p);
                        restoreClip(g);

                    }
                }
                x += tileWidth;
                if (x >= bufferWidth)
                    x -= bufferWidth;
            }
            y += tileHeight;
            if (y >= bufferHeight)
                y -= bufferHeight;
        }
    }

    /**
     * 根据角色位置调整地图偏移
     * 
     * @param x
     *            int 角色x坐标
     * @param y
     *            int 角色y坐标
     */
    public void adjustScreen(int x, int y) {
        // Places (x, y) at (adjustX, adjustY), then clamps the offset to 0 to mapW - screenWidth.
        // If the map is narrower than the screen, a negative offset of half the difference centres
        // it instead. For example, mapW 840, screenWidth 533, adjustX 266, x = 700: 434 is clamped
        // to 307. The short casts wrap values beyond 32767.
        setOffX = (short) (x - adjustX);
        setOffX = (short) Math.max(setOffX, 0);
        if (mapW >= screenWidth)
            setOffX = (short) Math.min(setOffX, mapW - screenWidth);
        else
            setOffX = (mapW - screenWidth) / 2;

        setOffY = (short) (y - adjustY);
        setOffY = (short) Math.max(setOffY, 0);
        if (mapH >= screenHeight)
            setOffY = (short) Math.min(setOffY, mapH - screenHeight);
        else
            setOffY = (mapH - screenHeight) / 2;
    }

    /**
     * 滑动屏幕
     * 
     * @param x
     *            int 角色x坐标
     * @param y
     *            int 角色y坐标
     */
    public void moveScreen(int x, int y) {

        // The camera moves at most SCREEN_MOVE pixels per call toward the target, so large jumps
        // scroll over several frames. It snaps exactly once it is within range. The same clamping
        // as in adjustScreen follows.
        if (Math.abs(x - setOffX - adjustX) > SCREEN_MOVE) {
            if (x - setOffX - adjustX >= SCREEN_MOVE)
                setOffX += SCREEN_MOVE;
            else
                setOffX -= SCREEN_MOVE;
        } else
            setOffX = (short) (x - adjustX);

        // Example: with SCREEN_MOVE 30 and a target 300 pixels away, the camera takes ten calls to
        // arrive before the clamp is applied.
        setOffX = (short) Math.max(setOffX, 0);

        if (mapW >= screenWidth)
            setOffX = (short) Math.min(setOffX, mapW - screenWidth);
        else
            setOffX = (mapW - screenWidth) / 2;

        // Same stepping as the horizontal case, measured against adjustY.
        if (Math.abs(y - setOffY - adjustY) > SCREEN_MOVE) {
            if (y - setOffY - adjustY >= SCREEN_MOVE)
                setOffY += SCREEN_MOVE;
            else
                setOffY -= SCREEN_MOVE;
        } else
            setOffY = (short) (y - adjustY);

        setOffY = (short) Math.max(setOffY, 0);

        if (mapH >= screenHeight)
            setOffY = (short) Math.min(setOffY, mapH - screenHeight);
        else
            setOffY = (mapH - screenHeight) / 2;
    }

    /**
     * Saves the canvas state before clipping. Every call must be matched by a restoreClip, which
     * pops that saved state and removes the clip.
     */
    public static void setClip(Canvas canvas, int x, int y, int w, int h) {
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
    }

    public static void restoreClip(Canvas canvas) {
        canvas.restore();
    }

}
