package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window showing the Kopenograms of all methods of a class, one under 
 * another, in a scrollable panel.
 */
public class KopenogramWindow extends JFrame {
    
    private static final int MARGIN = 20; // Space around every method
    
    private List<MethodElement> methods; // The methods to paint
    
    /**
     * Creates the window for the methods that KopenogramStock holds for 
     * the class.
     * @param className the name of the class, simple or qualified
     */
    public KopenogramWindow(String className) {
        super(Config.getString("kopenogram.window.title") + " " + className);
        String[] splittedClassName = className.split("\\.");
        List<MethodElement> methodSet = KopenogramStock.getMethodSet(
                splittedClassName[splittedClassName.length - 1]);
        methods = new ArrayList<MethodElement>();
        if (methodSet != null) {
            methods.addAll(methodSet);
        }
        
        int width = 0;
        int height = MARGIN;
        for (MethodElement method : methods) {
            width = Math.max(width, method.getWidth());
            height += method.getHeight() + MARGIN;
        }
        
        JPanel panel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintMethods((Graphics2D) g.create());
            }
        };
        panel.setBackground(Color.WHITE);
        panel.setPreferredSize(new Dimension(width + 2 * MARGIN, height));
        
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(MARGIN);
        // The scroll pane asks for the panel's size with room for the
        // vertical scroll bar, capped at 1000 x 700 and within the screen;
        // the window is packed once around it.
        int scrollBarWidth = 
            scrollPane.getVerticalScrollBar().getPreferredSize().width;
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getMaximumWindowBounds();
        Dimension wanted = scrollPane.getPreferredSize();
        scrollPane.setPreferredSize(new Dimension(
                Math.min(wanted.width + scrollBarWidth, Math.min(1000, screen.width - 40)),
                Math.min(wanted.height, Math.min(700, screen.height - 80))));
        add(scrollPane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }
    
    /**
     * Paints the methods one under another. Each method paints itself from 
     * the origin, so the origin is moved down for every method.
     * @param painter Graphics2D object to paint with, disposed at the end
     */
    private void paintMethods(Graphics2D painter) {
        painter.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        painter.translate(MARGIN, MARGIN);
        for (MethodElement method : methods) {
            method.paint(painter);
            painter.translate(0, method.getHeight() + MARGIN);
        }
        painter.dispose();
    }
}
