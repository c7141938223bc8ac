/*
 * Loads emoji definitions, pages them for grid panels, and turns text containing bracketed tokens
 * into spannable text with images. parseEmojiList fills the token-to-resource-name map and the
 * emoji list, which getData slices into pages. buildSpannable and appendEmojiSpan read that same
 * map, so tokens render as images only after loading. One lazily created instance holds the map
 * and list, while the page list and page size are static. splitText cuts long text into pieces of
 * about 200 characters without splitting a token found near each cut.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理器
 * 
 */
public class EmojiManager {
    private static EmojiManager instance;
    public static int pageSize = 20;
    /**
     * 分页加载的表情集合
     */
    public static List<List<Emoji>> emojiPages = new ArrayList<>();
    /**
     * Matches a '[' followed by any run of non-bracket characters and then a ']', so nested
     * brackets never form one match.
     */
    private static final Pattern pattern = Pattern.compile("\\[([^\\[\\]]*)\\]", Pattern.CASE_INSENSITIVE);

    /**
     * Maps a full token, brackets included, to a drawable resource name without its extension.
     */
    private HashMap<String, String> faceNames = new HashMap<String, String>();

    private List<Emoji> emojis = new ArrayList<Emoji>();

    public static class Emoji {
        private int id;
        private String character;
        private String faceName;

        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public String getCharacter() {
            return character;
        }
        public void setCharacter(String character) {
            this.character = character;
        }
        public String getFaceName() {
            return faceName;
        }
        public void setFaceName(String faceName) {
            this.faceName = faceName;
        }
    }

    // 构造函数
    private EmojiManager() {
    }
    
    // 获得实例方法
    public static EmojiManager getInstace() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * 加载表情文件
     *
     * @param context should not null
     */
    public List<List<EmojiManager.Emoji>> getFileText(Context context) {
       List<String> list =  ImageFileUtils.getEmojiFile(context);
        return parseEmojiList(list,context);
    }

    /**
     * 获取表情字符串
     * 
     * @param context
     * @param text
     * @param type
     * @return
     */
    public SpannableStringBuilder getExpressionString(Context context, String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        if (pattern.matcher(text).find()) {
            return buildSpannable(context, text, type);
        }
        else {
            return new SpannableStringBuilder(text);
        }
    }

    /**
     * 获取表情
     * 
     * @param context
     * @param resId
     * @param txt
     * @param type
     * @return
     */
    public SpannableStringBuilder buildExpression(Context context, int resId, String txt, int type) {
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        // Returns null for empty text; otherwise the token text goes through getExpressionString,
        // with type choosing the image size.
        return getInstace().getExpressionString(context, txt, type);
    }

    /**
     * 构造SpannableStringBuilder
     * 
     * @param context
     * @param text
     * @param type
     * @return
     */
    private SpannableStringBuilder buildSpannable(Context context, String text, int type) {
        char[] chars = text.toCharArray();

        StringBuilder str = new StringBuilder();
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Index of the '[' that opened the candidate token held in str, or -1 while outside one;
        // e.g. "a[b[xy]c" appends "a", flushes "[b" as text at the second '[', looks up "[xy]",
        // then appends "c".
        int expressionStartIndex = -1;
        for (int i = 0; i < chars.length; i++) {
        	char c = chars[i];
            switch(c) {
	            case '[':
	               // A new '[' abandons the open candidate, which is kept as plain text.
	               if (expressionStartIndex != -1) {
		               str.trimToSize();
		               sb.append(str);
	               }
	               
            	   str.setLength(0);
	               str.append(c);
	               expressionStartIndex = i;
	               break;
	            case ']':
	               if ( expressionStartIndex == -1) {
		               sb.append(chars[i]);
	               }
	               else {
		               str.append(c);
		               str.trimToSize();
		
		               String idKey = str.toString();
		               if (faceNames.containsKey(idKey)) {
			               appendEmojiSpan(context, sb, idKey, type);
		               }
		               else {
		            	   sb.append(str);
		               }
	               }
	               
	               str.setLength(0);
	               expressionStartIndex = -1;
	               break;
	            default:
	               if (expressionStartIndex == -1) {
		               sb.append(c);
	               }
	               else {
	            	   str.append(c);
	               }
	               break;
            }
        }

        // An unclosed trailing candidate such as "[ab" is kept as text.
        if (expressionStartIndex != -1) {
            sb.append(str);
        }

        return sb;
    }

    /**
     * 添加表情
     * 
     * @param context
     * @param sb
     * @param idKey
     * @param type
     */
	private void appendEmojiSpan(Context context, SpannableStringBuilder sb, String idKey, int type) {
		String idVal = faceNames.get(idKey);
		// If the name resolves to no drawable, nothing is appended, so the token disappears from
		// the output.
		if(!TextUtils.isEmpty(idVal)){
			int drawableId = context.getResources().getIdentifier(idVal, "drawable", context.getPackageName());
		    if (drawableId != 0) {
			   Drawable drawable = context.getResources().getDrawable(drawableId);
			   // Bounds are half the intrinsic size plus a margin: a 60-pixel image becomes 33
			   // pixels for type 0 and 42 for any other type.
			   if (type == 0) {
				  drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2 +3, drawable.getIntrinsicHeight() / 2 +3);
			   }
			   else {
				  drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2 + 12 , drawable.getIntrinsicHeight() / 2 + 12);
			   }
			   ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			   int start = sb.length();
			   // The span covers the token text itself, so copying or deleting the image works on
			   // the underlying token.
			   sb.append(idKey);
			   sb.setSpan(span, start, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		    }
		}
		
	}

    
    private List<List<Emoji>> parseEmojiList(List<String> filePaths, Context context){
        if(filePaths == null){
            return null;
        }
        try {
            for(String str : filePaths){ //每个表情图名称对应值
                String[] array = str.split(",");
                // A line such as "smile.png,[ab]" maps "[ab]" to "smile"; a line without a comma
                // or a dot throws, the catch returns null, and entries added before it stay in the
                // map and list.
                String resName = array[0].substring(0, array[0].lastIndexOf("."));
                faceNames.put(array[1], resName);

                //将表情文件名称与资源值相对应
                int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                // Tokens whose image is missing still enter the map but get no grid entry.
                if (resId != 0) {
                    EmojiManager.Emoji emoji = new EmojiManager.Emoji();
                    emoji.setId(resId);
                    emoji.setCharacter(array[1]);
                    emoji.setFaceName(resName);
                    emojis.add(emoji);
                }
            }
            //构造适应于GridView的数据源
            int pageCnt = (int) Math.ceil(emojis.size() / 20.0);
            // E.g. 45 emojis give ceil(2.25) = 3 pages; pages are appended to the shared static
            // list, which is also what is returned.
            for (int i = 0; i < pageCnt; i++) {
                emojiPages.add(getData(i));
            }
            return emojiPages;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 匹配第一个表情 大约在200字符的位置
     *
     * @param text
     * @return -1 匹配不到
     */
    private int findEmojiStart(String text) {
        try {
            Matcher m = pattern.matcher(text);
            if (m.find()) {
                return  m.start();
            }
        } catch (Exception e) {
            // do nothing
        }
        return -1;
    }

    /**
     * 将字符串分割
     *
     * @param text
     * @return
     */
    public List<String> splitText(String text) {
        List<String> splitTexts = new ArrayList<String>();
        int startIndex = 0;
        int len = text.length();
        // Chunks are cut while more than 200 characters remain, so a remainder of exactly 200
        // becomes the last chunk.
        while (len - startIndex > 200) {
            int endIndex = startIndex + 200;
            int nextEndIndex = endIndex + 3 < len ? endIndex + 3 : len;
            // Looks for a token in a window of up to six characters around the cut; only a token
            // with both brackets inside the window is found.
            String nextRightText = text.substring(endIndex - 3, nextEndIndex);
            int firstExpStart = findEmojiStart(nextRightText);
            if (firstExpStart != -1) {
            // 存在表情的时候 表情不能被拆开
                splitTexts.add(text.substring(endIndex - 200, endIndex - 3 + firstExpStart));
                startIndex = startIndex + (197 + firstExpStart);
            } else {
            // 200字符后不存在表情的时候
                splitTexts.add(text.substring(endIndex - 200, endIndex));
                startIndex = startIndex + 200;
            }
        }
        if (startIndex < len) {
            splitTexts.add(text.substring(startIndex));
        }
        return splitTexts;
    }

    /**
     * 填充表情内容
     *
     * @param page
     * @return
     */
    private List<Emoji> getData(int page) {
        // Page 2 of 45 emojis copies items 40 to 44, pads with 15 blank entries up to 20, then
        // adds the delete entry, so every page has 21 items.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > emojis.size()) { //最后一页可能不够一组20个
            endIndex = emojis.size();
        }
        List<Emoji> list = new ArrayList<Emoji>();
        list.addAll(emojis.subList(startIndex, endIndex));
        if (list.size() < pageSize) { //补全剩余位置
            for (int i = list.size(); i < pageSize; i++) {
                list.add(new Emoji());
            }
        }
        if (list.size() == pageSize) {
            Emoji emoji = new Emoji();
            emoji.setId(R.drawable.face_del_icon);
            list.add(emoji);
        }
        return list;
    }
}
