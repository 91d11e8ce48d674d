/*
 * Sets itself as the Reshade application and starts the engine. In setup it titles the window and
 * shows an ExampleUi. Each draw renders a red box through the 3D layer, then a blue rectangle, a
 * green circle and white text through the 2D layer, each layer's drawing wrapped in its start and
 * end calls. onTick is empty, so nothing changes between draws.
 */
package example;

import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.AABB;
import com.github.fenvoza.reshade.geometry.shape.basic.Circle;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.lang.Application;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.layer.Layer3d;
import com.github.fenvoza.reshade.ui.Ui;
import com.github.fenvoza.reshade.ui.component.Button;
import com.github.fenvoza.reshade.ui.component.CheckBox;
import com.github.fenvoza.reshade.ui.component.Component;
import com.github.fenvoza.reshade.ui.component.Field;
import com.github.fenvoza.reshade.ui.component.Slider;
import com.github.fenvoza.reshade.ui.constants.LabeledConstants;
import com.github.fenvoza.reshade.ui.event.UiSetupEvent;

/**
 * A short example game: a window with a few shapes, a line of text, a cube and a Ui.
 */
public class ExampleGame implements Application {
    public static void main(String[] args) {
        // The application is set first, and run then starts the engine with this instance.
        Reshade.setApplication(new ExampleGame());
        Reshade.run();
    }

    @Override
    public void setup() {
        Reshade.getDisplay().setTitle("Reshade example");
        Reshade.getScreen().displayUi(new ExampleUi());
    }

    @Override
    public void draw() {
        Layer3d layer3d = Reshade.getDisplay().get3DLayer();
        layer3d.start();
        layer3d.draw(new AABB(-0.5, -0.5, -4, 1), Color.RED);
        layer3d.end();

        Layer2d layer = Reshade.getDisplay().get2DLayer();
        layer.start();
        // The 2D layer uses the colour set here for the draws after it, so each shape is preceded
        // by its own setColor call.
        layer.setColor(Color.BLUE);
        // Rectangle takes x, y, width and height, so this one covers 20 to 140 across and 20 to
        // 100 down.
        layer.draw(new Rectangle(20, 20, 120, 80));
        layer.setColor(Color.GREEN);
        // Circle takes a center and a radius, so this one spans 180 to 260 across and 20 to 100
        // down.
        layer.draw(new Circle(220, 60, 40));
        layer.setColor(Color.WHITE);
        layer.draw("Hello from Reshade", 20, 120);
        layer.end();
    }

    @Override
    public void onTick(int delta) {
    }

    /**
     * The example's Ui: a button, a check box, a field and a slider.
     */
    public static class ExampleUi extends Ui {
        /**
         * Places the four components in one row at y 400 with 20 between them; for example, the
         * button ends at 20 + 130 = 150 and the check box starts at 170.
         */
        public void onEvent(UiSetupEvent event) {
            Button button = new Button();
            button.set(LabeledConstants.LABEL, "Button");
            add(button, 20, 400, 130);
            add(new CheckBox(), 170, 400, 40);
            add(new Field(), 230, 400, 200);
            add(new Slider(), 450, 400, 200);
        }

        /**
         * Each component gets its position, its width and the fixed height of 40 before it joins
         * this Ui's component list.
         */
        private void add(Component component, double x, double y, double width) {
            component.setX(x);
            component.setY(y);
            component.setWidth(width);
            component.setHeight(40);
            getComponents().add(component);
        }
    }
}
